/*
 * Notified when a token refresh is refused and the stored token cleared.
 */
package com.ixlalor.netkit.net.oauth;

public interface SessionExpiryListener
{
    void onSessionExpired();
}
