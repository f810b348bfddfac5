/*
 * Turns the dialog's actions into use-case calls and maps each result onto one ViewerView
 * callback. The observer-based actions register this presenter as the listener. The clear-database
 * action runs a refresher on the io scheduler and delivers its result on the main thread. Results
 * are dropped while no view is attached.
 */
package com.ixlalor.mobile.devsettings

import com.ixlalor.mobile.login.CredentialsObserver.CredentialsListener
import com.ixlalor.mobile.login.LoginStateObserver.LoginStateListener
import com.ixlalor.mobile.login.ToggleObserver.ToggleListener
import com.ixlalor.mobile.ui.common.SchedulerProvider
import io.reactivex.disposables.Disposable

class DeveloperSettingsPresenter(
    private val useCases: ViewerModels,
    private val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers) : ViewerPresenter,
    CredentialsListener, LoginStateListener, ToggleListener {

    /**
     * Null until attachView runs. Callbacks that arrive while it is null show nothing.
     */
    private var view: ViewerView? = null
    private var disposable: Disposable? = null

    override fun onOpenFile() {
        useCases.createCredentialsObserver().observe(this)
    }

    override fun onOpenComments() {
        useCases.createLoginStateObserver().observe(this)
    }

    /**
     * Detaches any view, so results that arrive later are ignored.
     */
    override fun init() {
        view = null
    }

    override fun onLoggedOut() {
        view?.showEmpty()
    }

    override fun onLoggedIn() {
        view?.showLoading()
    }

    override fun onOn() {
        view?.showError()
    }

    override fun onOff() {
        view?.showContent()
    }

    override fun onOpenVersions() {
        // Kept so that destroy can dispose the subscription and stop its callbacks after teardown.
        disposable = useCases.createCompositeRefresher().execute()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe({
                view?.showProgress()
            }, { _ ->
                view?.hideProgress()
            })
    }

    override fun onClose() {
        useCases.createToggleObserver().observe(this)
    }

    override fun attachView(view: ViewerView?) {
        this.view = view
    }

    override fun destroy() {
        disposable?.dispose()
        disposable = null
    }

    override fun onCredentials(workspace: String, login: String?, server: String?) {
        view?.showFile(workspace, login, server)
    }
}
