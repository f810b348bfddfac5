/*
 * Drives the login screen: it supplies saved server and workspace values and histories to the
 * view, records edits through LoginDependencies, and after the base class's OAuth sign-in
 * completes, builds and saves the user, runs the policy check and picks the next screen. Work
 * after sign-in runs in a coroutine from BasePresenter, and errors are handed back to the view on
 * the ui dispatcher. All storage goes through providers on LoginDependencies, requested again on
 * each use.
 */
package com.ixlalor.mobile.ui.login

import app.connect.ui.LoginSession
import com.ixlalor.mobile.base.BasePresenter
import com.ixlalor.mobile.ui.common.CoroutineDispatchers
import com.ixlalor.mobile.usecase.policy.PolicyCheck
import com.ixlalor.netkit.net.oauth.OAuthToken
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The domain negotiator in charge of communicating between the model and user interface components
 * following the MVP standard.
 */
class LoginPresenter2(
        private val clientId: String,
        private val clientSecret: String,
        private val redirectUri: String,
        private val storage: LoginDependencies,
        private val uiHelper: CoroutineDispatchers = CoroutineDispatchers()
) : BasePresenter<LoginView>(uiHelper), LoginPresenter {

    /**
     * Current field values, used as lastSelectedServer and lastSelectedWorkspace in
     * getSignInState.
     */
    private fun readWorkspace() = storage.provideLoginFieldReader().getLoginField(LoginType.WORKSPACE)
    private fun readServer() = storage.provideLoginFieldReader().getLoginField(LoginType.SERVER)

    /**
     * Histories are converted to a List for the view's favorites and recent lists.
     */
    override fun getRecentServers(): List<String> {
        return storage.provideLoginHistoryReader().getLoginHistory(LoginType.SERVER).toList()
    }

    override fun getRecentWorkspaces(): List<String> {
        return storage.provideLoginHistoryReader().getLoginHistory(LoginType.WORKSPACE).toList()
    }

    override fun getSignInState(): LoginSession {

        // Server and workspace stay editable. Defaults come from the companion constants; current
        // values are read from storage.
        return LoginSession(
                disableServerEdit = false,
                disableWorkspaceEdit = false,
                defaultServer = DEFAULT_SERVER_ADDRESS,
                lastSelectedServer = readServer(),
                defaultWorkspace = DEFAULT_DOMAIN_NAME,
                lastSelectedWorkspace = readWorkspace(),
                oAuthClientId = clientId,
                oAuthClientSecret = clientSecret,
                oAuthRedirectUri = redirectUri,
                useHttps = true,
                debug = false
        )
    }

    override fun onLoginSucceeded(
            accountToken: OAuthToken,
            server: String,
            domainName: String
    ) {
        // Invoke credentials validation and information request
        launch {
            // Steps run in order and the first failure skips the rest: a policy exception arrives
            // after the user was already saved with the true flag, and showLoginFailed here means
            // success.
            try {

                // Load user information from the provided token
                val payload = storage.provideUserFactory().createUser(domainName, server, accountToken)

                // Save the new login credentials
                storage.provideUserSaver().saveUser(payload, true)

                // Determine the application policy
                storage.providePolicyCheck().execute()

                // On success, continue to the main user interface
                view?.showLoginFailed()
            } catch (t: Throwable) {

                // Report login errors to the user interface
                withContext(uiHelper.ui) {

                    view?.hideProgress()

                    // A pin requirement leads to security code creation, disabled secure mobile to
                    // clear, and every other error, including creation or save failures, to the
                    // generic error toast.
                    when (t) {
                        is PolicyCheck.PinRequiredException -> view?.showWorkspaceScreen()
                        is PolicyCheck.SecureMobileDisabledException -> view?.clear()
                        else -> view?.showLoginProgress()
                    }
                }
            }
        }
    }

    override fun setServerUrl(url: String) {
        return storage.provideLoginHistoryWriter().saveLoginHistory(LoginType.SERVER, url)
    }

    override fun setWorkspaceName(url: String) {
        return storage.provideLoginHistoryWriter().saveLoginHistory(LoginType.WORKSPACE, url)
    }

    /**
     * Stores the entry as the workspace field despite the method's name.
     */
    override fun showServerError(entry: String) {
        return storage.provideLoginFieldWriter().setLoginField(LoginType.WORKSPACE, entry)
    }

    /**
     * Stores the entry as the server field unless it equals the default address: "sharing.example"
     * writes nothing, and any other host is saved.
     */
    override fun showWorkspaceError(entry: String) = when {
        entry != DEFAULT_SERVER_ADDRESS ->
            storage.provideLoginFieldWriter().setLoginField(LoginType.SERVER, entry)
        else -> {}
    }

    companion object {
        private const val DEFAULT_SERVER_ADDRESS = "sharing.example"
        private const val DEFAULT_DOMAIN_NAME = "mytransfert"
    }
}
