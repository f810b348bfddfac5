/*
 * Hosts the login screen from LoginActivityBase and forwards nearly every base callback to a
 * LoginPresenter2, which holds the logic and calls back through LoginView. onCreate must build the
 * presenter and its LoginSession before the base class runs, while BaseActivityDelegate receives
 * lifecycle events and activity results alongside. Several view methods do something other than
 * their names say: showLoginFailed opens the home screen after a successful login, and
 * showLoginProgress reports a failed one.
 */
package com.ixlalor.mobile.ui.login

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import app.connect.ui.LoginActivityBase
import app.connect.ui.LoginSession
import app.text.showLongToast
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.base.BaseActivityDelegate
import com.ixlalor.mobile.ui.home.HomeActivity
import com.ixlalor.mobile.ui.securitycode.create.SecurityCodeCreateActivity
import app.text.isNetworkConnected
import com.ixlalor.netkit.net.oauth.OAuthToken
import org.jetbrains.anko.browse
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * An activity containing a login screen.
 */
open class LoginActivity :
        LoginActivityBase(),
        LoginView {

    private lateinit var baseActivityDelegate: BaseActivityDelegate
    protected lateinit var presenter: LoginPresenter
    private lateinit var loginSession: LoginSession

    /*
     * Callbacks delegation to presenter
     */
    override fun onUrlChanged(url: String) = presenter.setServerUrl(url)
    /**
     * Both URL changes and rejections only add the value to the server or workspace history
     * respectively; neither one validates it.
     */
    override fun onUrlRejected(url: String) = presenter.setWorkspaceName(url)
    override fun saveToken(accountToken: OAuthToken, server: String, domainName: String) =
            presenter.onLoginSucceeded(accountToken, server, domainName)
    /**
     * addEntry stores the entry as the current workspace field and removeEntry stores it as the
     * server field, through presenter methods named for errors.
     */
    override fun addEntry(entry: String) = presenter.showServerError(entry)
    override fun removeEntry(entry: String) = presenter.showWorkspaceError(entry)

    /**
     * Reached when the policy check reports secure mobile disabled: the session the sign-in opened
     * ends, a long toast is shown and the login form hidden.
     */
    override fun clear() {
        (applicationContext as PostFilesApplication).userSessionManager.setOffline(false)
        showLongToast(R.string.err_mobile_app_disabled)
        hideLogin()
    }

    override fun getFavorites(): List<String> = presenter.getRecentServers()
    override fun getRecent(): List<String> = presenter.getRecentWorkspaces()

    override fun createLoginSession(): LoginSession = loginSession

    /**
     * Reached after login and the policy check succeed; finish keeps the login screen out of the
     * back stack.
     */
    override fun showLoginFailed() = startActivity<HomeActivity>().also { finish() }

    override fun showLoginProgress() {
        this.hideLogin()

        toast(R.string.err_unknown_server_error)
    }

    /**
     * Reached on a pin-required policy result: opens security code creation with
     * KEY_REDIRECT_TO_HOME set to true and closes this screen.
     */
    override fun showWorkspaceScreen() = startActivity<SecurityCodeCreateActivity>(
            "KEY_REDIRECT_TO_HOME" to true).also { finish() }

    override fun isRetrying(): Boolean = true

    override fun reconnect() {

        // Offline, only a toast appears instead of opening the quick start page in a browser.
        if (this@LoginActivity.isNetworkConnected()) {
            val url = getString(R.string.quick_start_url)

            browse(url)
        } else toast(R.string.err_help_offline)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        baseActivityDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        val realConfig = Pair(
                getString(R.string.client_id),
                getString(R.string.client_secret)
        )

        val scopeConfig = getString(R.string.redirect_uri)

        val manager = (applicationContext as PostFilesApplication).userSessionManager
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)

        val presenterConfig = DefaultLoginDependencies(manager, preferences)

        presenter = LoginPresenter2(
                realConfig.first,
                realConfig.second,
                scopeConfig,
                presenterConfig
        )

        presenter.attachView(this)

        // Assigned before super.onCreate so any call to createLoginSession made during the base
        // class's onCreate finds it set; reading the lateinit field earlier would throw.
        loginSession = presenter.getSignInState()

        super.onCreate(savedInstanceState)

        baseActivityDelegate = BaseActivityDelegate(this)
        baseActivityDelegate.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.init()
        baseActivityDelegate.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        baseActivityDelegate.register()
    }

    override fun onStop() {
        super.onStop()

        baseActivityDelegate.unregister()
    }
}
