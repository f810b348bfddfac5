/*
 * Hosts the login screens: onCreate builds the session from the subclass, then creates and
 * attaches the presenter, and calls hideServer only on a fresh start. The presenter answers
 * through showError, which adds a LoginWebViewFragment, and clearError, which adds a
 * LoginFragment; both use the same session.
 */
package app.connect.ui

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.ixlalor.malakoff.mytransfert.R
import app.resources.ids.ViewIds
import app.settings.store.HistoryStore
import app.settings.store.Reconnectable
import app.settings.store.ServerUrlListener
import app.settings.store.TokenStore
import app.connect.ui.login.LoginWebViewFragment
import app.connect.ui.workspace.LoginFragment

abstract class LoginActivityBase : AppCompatActivity(), ErrorView, LoginView,
        HistoryStore, ServerUrlListener, TokenStore, Reconnectable {

    private lateinit var presenter: ServerView
    private lateinit var loginSession: LoginSession

    abstract fun createLoginSession(): LoginSession

    final override fun showError(title: String, description: String, url: String) {
        // When both edits are disabled, the fragment is added without a back stack entry or
        // animations, so popping the back stack cannot remove it.
        val backStackVisibilityChanged = loginSession.disableWorkspaceEdit && loginSession.disableServerEdit

        val transaction = supportFragmentManager.beginTransaction()

        if (!backStackVisibilityChanged) {
            transaction.addToBackStack(null)
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out)
        }

        transaction.add(ViewIds.rootView, LoginWebViewFragment.newInstance(title, url, description, loginSession))
        // Unlike the commit in clearError, this does not throw if the activity state was already
        // saved; the change can then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_fragment_login)
        // Set before the presenter is built, because showError and clearError read this lateinit
        // field.
        loginSession = createLoginSession()
        presenter = LoginPresenterImpl(ScreenFactoryImpl(loginSession))
        presenter.attach(this)
        // After recreation, the fragment manager restores fragments that were already added, so
        // the presenter is not started again.
        if (savedInstanceState == null) {
            presenter.hideServer()
        }
    }

    final override fun hideProgress() {
        findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
    }

    final override fun hideLogin() {
        // With no entry to pop, for example after showError added its fragment without one, this
        // falls back to default back handling.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attach in onCreate.
        presenter.detach()
    }

    final override fun clearError() {
        supportFragmentManager.beginTransaction().apply {
            add(ViewIds.rootView, LoginFragment.newInstance(loginSession))
            commit()
        }
    }

    final override fun showLogin(server: String, workspace: String) {
        onUrlChanged(server)
        onUrlRejected(workspace)
        presenter.showServer(server, workspace)
    }

    final override fun showProgress() {
        findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
    }
}
