package com.ixlalor.mobile.common.user

import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.netkit.net.oauth.OAuthToken
import com.ixlalor.netkit.net.oauth.TokenStore

/**
 * Token store of the REST client: reads the token from the credentials and, when the client
 * refreshes it, keeps the new one there and persists it with the session.
 */
class UserTokenStateListener(
    private val userSessionManager: UserSessionManager,
    private val credentials: UserCredentials
) : TokenStore {

    override fun getToken(): OAuthToken? = credentials.oAuthToken

    override fun setToken(oauthToken: OAuthToken?) {
        credentials.oAuthToken = oauthToken
        // Persisting needs a session; during login the session is not set yet.
        if (userSessionManager.isSessionValid) {
            userSessionManager.login(credentials)
        }
    }
}
