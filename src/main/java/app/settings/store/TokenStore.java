/*
 * Declares saving an OAuth token with its client id and redirect URL, and clearing what is stored.
 */
package app.settings.store;

import com.ixlalor.netkit.net.oauth.OAuthToken;

public interface TokenStore {
    void saveToken(OAuthToken token, String clientId, String redirectUrl);

    void clear();
}
