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

    override fun refresh() {

        interactor.provideAcknowledgedSetter().setAcknowledged(true)

        view?.showLogin()
    }

    override fun setLoading(active: Boolean) {

        val connected = interactor.provideDisallow3GCheck().execute()
        val realm = interactor.provideAcknowledgedCheck().execute()

        // Logs out and shows login when inactive or offline; otherwise groups are shown only when
        // realm is false.
        if (!active || !connected) {
            interactor.provideAcknowledgedSetter().setAcknowledged(false)

            view?.showLogin()
        } else {
            if (realm) return

            view?.showGroups()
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

        observeBadgeCount()

        val state = interactor.provideEnabledCheck().execute()
        val home = interactor.provideEnabledQuery().execute()
        val group = interactor.provideFingerprintAllowedQuery().execute()
        val realmless = interactor.providePinEnabledCheck().execute()

        // In the realmless branch home takes precedence over state, and if neither holds nothing
        // is shown. The other branch always ends with provideAccountState().execute(true).
        // Preferences and account initialisation happen first only when state and group are true
        // and home and account are false.
        when {
            realmless -> when {
                home -> v.showError()
                state -> v.showContacts()
            }
            else -> {
                when {
                    state && !home && group && !interactor.provideTutorialSeenQuery().execute() -> {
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
            // A zero or negative count shows the account view; only positive counts reach showTab.
            count <= 0 -> view?.showAccount()
            else -> view?.showTab(count)
        }
    }

    private fun observeBadgeCount() {
        launch {

            // Any Exception is swallowed here, so a failure never reaches the view.
            try { interactor.provideUnlockAction().ensureUnlocked() } catch (t: Exception) {}
        }
    }
}
