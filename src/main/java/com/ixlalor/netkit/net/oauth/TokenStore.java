/*
 * Holds the current OAuth token; the authenticator stores null to clear it.
 */
package com.ixlalor.netkit.net.oauth;

public interface TokenStore
{
    OAuthToken getToken();
    void setToken(OAuthToken oauthToken);
}
