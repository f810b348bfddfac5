package com.ixlalor.mobile.common.user.session

import com.ixlalor.mobile.cancellation.Cancellable
import com.ixlalor.mobile.usecase.policy.PolicyCheck
import com.ixlalor.mobile.usecase.policy.RestrictedCheck
import com.ixlalor.mobile.usecase.policy.RestrictionPrompt

/**
 * What UserRefreshHandler needs to refresh the signed-in user and apply the workspace policy.
 */
interface RefreshSource {

    /** Whether a refresh may run now (a session exists). */
    fun canRefresh(): RestrictedCheck

    /** Starts fetching the current user; the listener hears the outcome. */
    fun subscribe(listener: RestrictionPrompt.RestrictionPromptListener): Cancellable

    /** The policy check run on the refreshed user. */
    fun refreshUser(): PolicyCheck

    /** Flags kept across refreshes. */
    fun settings(): RefreshSettings

    class RefreshSettings {
        /** Set once the workspace has disabled the mobile app. */
        @Volatile
        var disabled: Boolean = false
    }
}
