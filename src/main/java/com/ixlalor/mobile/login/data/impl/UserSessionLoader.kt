/*
 * Fetches the user for a session over its rest client and, on success, marks the session valid and
 * makes it the manager's current session. Any failure cancels the client's requests and is passed
 * on to the caller.
 */
package com.ixlalor.mobile.login.data.impl

import com.ixlalor.mobile.common.user.UserSession
import com.ixlalor.mobile.login.data.UserSaver
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.pelteto.entities.User
import app.net.call.CanceledException
import app.pdf.rest.error.RestException
import java.io.IOException

/**
 * Fetches user and saves it for the specified session.
 */
class UserSessionLoader(private val userManager: UserSessionManager) : UserSaver {

    @Throws(CanceledException::class, RestException::class, IOException::class)
    override suspend fun saveUser(userSession: UserSession, cancelAllPendingRequests: Boolean) {
        if (cancelAllPendingRequests) {
            userSession.restClient.cancelAll()
        }

        val finalAttributes = User.configurations.asList()

        try {
            userSession.user = userSession.restClient.findUsers(finalAttributes, true).execute()
            userSession.isValid = true

            // This is done last, so the manager only receives a session whose user was fetched and
            // that was marked valid.
            userManager.session = userSession

        } catch (e: Throwable) {
            // Any Throwable, including a cancellation, stops the client's other requests before it
            // is rethrown.
            userSession.restClient.cancelAll()
            throw e
        }
    }
}
