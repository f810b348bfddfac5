package com.ixlalor.mobile.logout.impl

import com.ixlalor.mobile.usecases.common.BooleanCallback
import com.ixlalor.mobile.managers.UserSessionManager
import app.net.call.ApiCall

/**
 * Sends a logout request to the server, then clears the current session and sets the user offline.
 */
class LogoutManager(private val userManager: UserSessionManager) : BooleanCallback {

    /**
     * @param logoutFromServer passed to [UserSessionManager.setOffline]
     */
    override fun logout(logoutFromServer: Boolean) {
        val userConnector = userManager.session.restClient

        // The logout call is created from the session's client before clearSession cancels its
        // requests and sets the user offline.
        val logoutCall = userConnector.ping()

        //Clear session and setOffline
        clearSession(logoutFromServer, userManager)

        // All callbacks are empty, so the server's answer is ignored. The local session is already
        // cleared either way.
        logoutCall.enqueue(object : ApiCall.ApiCallback<Void?> {
            override fun onCancel(call: ApiCall<Void?>) {
            }

            override fun onFailure(call: ApiCall<Void?>,
                                   throwable: Throwable) {
            }

            override fun onResponse(call: ApiCall<Void?>, response: Void?) {
            }
        })
    }

    private fun clearSession(logoutFromServer: Boolean, userManager: UserSessionManager) {
        userManager.session.restClient.cancelAll()
        userManager.setOffline(logoutFromServer)
    }
}
