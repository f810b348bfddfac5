/*
 * Builds the restriction check, user provider, policy check and settings once, each over the same
 * session manager, and hands out those same instances on every call.
 */
package com.ixlalor.mobile.common.user.session

import com.ixlalor.mobile.cancellation.Cancellable
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.usecase.policy.PolicyCheck
import com.ixlalor.mobile.usecase.policy.RestrictedCheck
import com.ixlalor.mobile.usecase.policy.RestrictionPrompt
import com.ixlalor.mobile.usecase.policy.impl.CurrentUserProvider
import com.ixlalor.mobile.usecase.policy.impl.RestrictedCheckImpl
import com.ixlalor.mobile.usecase.policy.impl.SecureMobilePolicyCheck

/**
 * RefreshSource backed by the session manager: refresh only with a session, fetch users/me, then
 * check the secure-mobile policy.
 */
class UserRefreshSource(private val userSessionManager: UserSessionManager) : RefreshSource {

    private val restrictedCheck = RestrictedCheckImpl(userSessionManager)
    private val currentUserProvider = CurrentUserProvider(userSessionManager)
    private val policyCheck = SecureMobilePolicyCheck(userSessionManager)
    /**
     * One settings object lives as long as this source, so a disabled flag set during one refresh
     * is still seen by later ones.
     */
    private val settings = RefreshSource.RefreshSettings()

    override fun canRefresh(): RestrictedCheck = restrictedCheck

    /**
     * The returned Cancellable is whatever the provider's show gives back for this listener.
     */
    override fun subscribe(listener: RestrictionPrompt.RestrictionPromptListener): Cancellable =
        currentUserProvider.show(listener)

    override fun refreshUser(): PolicyCheck = policyCheck

    override fun settings(): RefreshSource.RefreshSettings = settings
}
