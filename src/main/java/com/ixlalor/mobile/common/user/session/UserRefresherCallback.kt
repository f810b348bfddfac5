package com.ixlalor.mobile.common.user.session

import com.ixlalor.mobile.contract.ForegroundTracker

/**
 * Refreshes the user each time the app comes to the foreground and drops the pending refresh
 * when it goes to the background.
 */
class UserRefresherCallback(private val userRefresher: UserRefreshHandler) : ForegroundTracker.ForegroundListener {

    override fun onForeground() {
        userRefresher.subscribe()
    }

    override fun onBackground() {
        userRefresher.unsubscribe()
    }
}
