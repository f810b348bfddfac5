package com.ixlalor.mobile.ui.home

import com.ixlalor.mobile.base.BasePresenter
import com.ixlalor.mobile.ui.common.CoroutineDispatchers
import com.ixlalor.mobile.ui.common.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

class HomePresenter2(
        private val interactor: HomeDependencies,
        private val badgeCountObservable: Observable<Int>,
        uiHelper: CoroutineDispatchers = CoroutineDispatchers()
) : BasePresenter<HomeView>(uiHelper), HomePresenter {

    /**
     * Badge-count subscription made in attachView; released in destroy().
     */
    private var disposable: Disposable? = null

    override fun destroy() {

        interactor.provideLogoutAction().execute()
        disposable?.dispose()
    }

    override fun onMobileDataRestrictionAcknowledged() {

        interactor.provideAcknowledgedSetter().setAcknowledged(true)

        view?.hideMobileDataDisallowed()
    }

    override fun onMobileDataChanged(onMobileData: Boolean) {

        val mobileDataDisallowed = interactor.provideDisallow3GCheck().execute()
        val acknowledged = interactor.provideAcknowledgedCheck().execute()

        // Off mobile data, or with mobile data allowed, the acknowledgement is cleared and the warning
        // hidden; otherwise the warning is shown only when it was not acknowledged.
        if (!onMobileData || !mobileDataDisallowed) {
            interactor.provideAcknowledgedSetter().setAcknowledged(false)

            view?.hideMobileDataDisallowed()
        } else {
            if (acknowledged) return

            view?.showMobileDataDisallowed()
        }
    }

    override fun attachView(v: HomeView) {
        super.attachView(v)

        interactor.provideConfigRefreshAction().execute()

        // Counts are produced on the io scheduler but delivered on the main thread, so the view
        // calls in onHomeBadgeNotificationCountUpdated run on the UI thread.
        disposable = badgeCountObservable
                .subscribeOn(SchedulerProvider.AppSchedulers.io())
                .observeOn(SchedulerProvider.AppSchedulers.mainThread())
                .subscribe(Consumer(::onHomeBadgeNotificationCountUpdated))

        ensureUnlocked()

        val securityCodeEnabled = interactor.provideEnabledCheck().execute()
        val fingerprintEnabled = interactor.provideEnabledQuery().execute()
        val fingerprintAllowed = interactor.provideFingerprintAllowedQuery().execute()
        val locked = interactor.providePinEnabledCheck().execute()

        // When locked, the fingerprint prompt takes precedence over the security code prompt, and if
        // neither is enabled nothing is shown. The other branch always ends with setSyncEnabled(true).
        // The preferences (with the fingerprint tutorial marked seen) come first only when the code is
        // enabled, the fingerprint is allowed but not enabled, and the tutorial was not seen.
        when {
            locked -> when {
                fingerprintEnabled -> v.showFingerprintUnlock()
                securityCodeEnabled -> v.showSecurityCodeUnlock()
            }
            else -> {
                when {
                    securityCodeEnabled && !fingerprintEnabled && fingerprintAllowed && !interactor.provideTutorialSeenQuery().execute() -> {
                        v.showPreferences()
                        interactor.provideTutorialSeenMarker().execute()
                    }
                }

                interactor.provideSyncSettingsSink().setSyncEnabled(true)
            }
        }
    }

    private fun onHomeBadgeNotificationCountUpdated(count: Int) {

        when {
            // A zero or negative count hides the badge; only positive counts reach showBadge.
            count <= 0 -> view?.hideBadge()
            else -> view?.showBadge(count)
        }
    }

    private fun ensureUnlocked() {
        launch {

            // Any Exception is swallowed here, so a failure never reaches the view.
            try { interactor.provideUnlockAction().ensureUnlocked() } catch (t: Exception) {}
        }
    }
}
