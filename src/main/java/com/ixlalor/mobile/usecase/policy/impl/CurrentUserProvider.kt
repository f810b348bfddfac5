/*
 * Fills the restriction-prompt role by reloading the current user instead of showing anything. It
 * requests the user with the configured fields, stores the response in the session, and then
 * answers the listener. The returned callback wraps the call, so the caller can cancel it.
 */
package com.ixlalor.mobile.usecase.policy.impl

import com.ixlalor.mobile.cancellation.Cancellable
import com.ixlalor.mobile.cancellation.CancellableCallback
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.usecase.policy.RestrictionPrompt
import com.ixlalor.pelteto.entities.User
import app.net.call.ApiCall

class CurrentUserProvider(private val userSessionManager: UserSessionManager) : RestrictionPrompt {

    /**
     * Fetches the latest user data and stores it in the session.
     */
    override fun show(listener: RestrictionPrompt.RestrictionPromptListener): Cancellable {
        val configurations = User.configurations.toList()
        val call: ApiCall<User> = userSessionManager.session.restClient
            .findUsers(configurations, true)
        val callback = CancellableCallback(call, object : ApiCall.ApiCallback<User> {
            override fun onResponse(apiCall: ApiCall<User>?, response: User?) {
                // A response leads to onDecline and a failure leads to onAccept. A cancel reports
                // nothing, so the listener gets no call.
                userSessionManager.setUser(response)
                listener.onDecline()
            }

            override fun onFailure(apiCall: ApiCall<User>?, e: Throwable?) {
                listener.onAccept()
            }

            override fun onCancel(apiCall: ApiCall<User>?) {
            }
        })
        call.enqueue(callback)

        return callback
    }

}
