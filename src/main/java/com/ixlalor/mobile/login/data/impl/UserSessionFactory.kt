/*
 * Creates a UserSession for a login by wrapping the login, a URL built from the server and the
 * OAuth token in UserCredentials, then passing them to the session manager.
 */
package com.ixlalor.mobile.login.data.impl

import com.ixlalor.mobile.common.user.UserCredentials
import com.ixlalor.mobile.common.user.UserSession
import com.ixlalor.mobile.login.data.UserFactory
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.netkit.net.oauth.OAuthToken
import app.http.NetKitUtils

class UserSessionFactory(
    private val userManager: UserSessionManager
):UserFactory {
    override fun createUser(login: String, server: String, oAuthToken: OAuthToken): UserSession = run {
        val userCredentials = UserCredentials(
            login,
            NetKitUtils.buildUrl(true, server),
            oAuthToken
        )

        // The session built by the manager is returned to the caller as is.
        userManager.createUserSession(userCredentials, null)
    }
}
