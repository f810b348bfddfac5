/*
 * Shows the OAuth login page in a WebView and turns its navigation into credentials. Each URL the
 * page navigates to is passed, together with the state parameter read from the login URL, to an
 * OAuthLoginPresenter built on an OAuthTokenClient for the configured server. The presenter
 * answers through the LoginCallbacks overrides, which save or clear the token or close the login
 * through the host activity. Network loss, web errors and HTTP auth challenges switch between the
 * WebView, a RetryView and error toasts.
 */
package app.connect.ui.login

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import app.auth.OAuthTokenClient
import app.auth.RemoteAuth
import app.connect.ui.LoginView
import app.connect.ui.LoginSession
import app.connect.ui.base.ConnectivityFragment
import app.connect.ui.base.ConnectivityFragment.ConnectivityState
import app.dialog.builder.DialogBuilder
import app.http.NetKitUtils
import com.ixlalor.malakoff.mytransfert.R
import app.resources.ids.StringIds
import app.resources.ids.ViewIds
import app.settings.store.TokenStore
import app.text.hideKeyboard
import app.text.isNetworkConnected
import com.ixlalor.mobile.util.required
import app.text.showLongToast
import app.text.showShortToast
import com.google.android.material.textfield.TextInputLayout
import com.ixlalor.netkit.net.oauth.OAuthToken
import com.ixlalor.uicomponents.stateviewhelper.RetryView

/**
 * A login screen that shows the OAuth login page in a [WebView].
 */
open class LoginWebViewFragment : ConnectivityFragment(), LoginCallbacks {


    companion object {

        /**
         * onViewCreated reads each key back by the same string, so a renamed key must be changed
         * in both places.
         */
        fun newInstance(url: String, server: String, workspace: String, session: LoginSession): LoginWebViewFragment {
            val fragment = LoginWebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putString("server", server)
            args.putString("workspace", workspace)
            args.putString("client_id", session.oAuthClientId);
            args.putString("client_secret", session.oAuthClientSecret)
            args.putString("redirect_uri", session.redirectUrl)
            args.putBoolean("debug", session.debug)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Counts host-lookup failures that happen while online. Only the first one shows the
     * unreachable-server error, and nothing in this class resets the count.
     */
    private var connectionErrorCount = 0

    private var loginListener: LoginView? = null
    private var loginResultHandler: TokenStore? = null
    private lateinit var loginUrl: String
    private lateinit var server: String
    private lateinit var workspace: String
    private lateinit var restClient: RemoteAuth
    private lateinit var baseUrl: String
    private lateinit var currentState: String

    private lateinit var presenter: LoginScreen

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement both LoginView and TokenStore, otherwise these
        // casts throw ClassCastException.
        loginListener = activity as LoginView
        loginResultHandler = activity as TokenStore
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ui_fragment_login_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must be attached before loadLoginPage runs, because the WebViewClient
        // calls presenter.showCredentials on every navigation and presenter is lateinit.
        val arguments = arguments.required()
        loginUrl = arguments.getString("url").required()
        val clientId = arguments.getString("client_id").required()
        val clientSecret = arguments.getString("client_secret").required()
        val redirectUri = arguments.getString("redirect_uri").required()
        val debug = arguments.getBoolean("debug")
        server = arguments.getString("server").required()
        workspace = arguments.getString("workspace").required()
        val authServerUri = Uri.parse(loginUrl)
        // The state query parameter of the login URL is kept and passed to the presenter with
        // every navigated URL.
        currentState = authServerUri.getQueryParameter("state").required()
        // The token server's scheme follows the login URL: an https login URL gives https = true,
        // and any other scheme gives false.
        val https = URLUtil.isHttpsUrl(loginUrl)
        baseUrl = NetKitUtils.buildUrl(https, server)
        restClient = OAuthTokenClient(clientId, clientSecret, baseUrl, debug)
        presenter = OAuthLoginPresenter(LoginScreenFactoryImpl(restClient), redirectUri)
        presenter.attach(this)

        // Retry reloads the login page only when a network is reported; otherwise the screen stays
        // in the retry state.
        requireView().findViewById<RetryView>(ViewIds.retryView).onRetry = {
            if (context?.isNetworkConnected() == true) {
                toggleWebView()
            } else {
                showRetryState()
            }
        }

        loginListener?.showProgress()

        // Cookies are removed before the first load, so no cookie left from an earlier session is
        // sent to the login page.
        clearCookies()
        loadLoginPage(loginUrl)
    }

    @SuppressLint("NewApi", "SetJavaScriptEnabled")
    fun loadLoginPage(url : String) {
        // The client is set before loadUrl so that callbacks for the first page already reach the
        // fragment. Cache and history are cleared on every call.
        with(requireView().findViewById<WebView>(ViewIds.webViewLogin))
        {
            webViewClient = LoginWebViewClient(this, this@LoginWebViewFragment, url)
            scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
            clearCache(true)
            clearHistory()
            settings.javaScriptEnabled = true
        }
        requireView().findViewById<WebView>(ViewIds.webViewLogin).loadUrl(url)
    }

    private fun clearCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
    }

    /**
     * Hides the progress and the WebView, shows the RetryView and dismisses the keyboard.
     */
    private fun showRetryState() {
        hideLoading()
        requireView().findViewById<WebView>(ViewIds.webViewLogin).visibility = View.GONE
        requireView().findViewById<RetryView>(ViewIds.retryView).visibility = View.VISIBLE
        activity?.hideKeyboard()
    }

    /**
     * A hidden WebView is only reloaded here; LoginWebViewClient.onPageFinished makes it visible
     * again once the page finishes while a network is present.
     */
    private fun toggleWebView() {
        if (requireView().findViewById<WebView>(ViewIds.webViewLogin).visibility != View.VISIBLE) {
            requireView().findViewById<WebView>(ViewIds.webViewLogin).loadUrl(loginUrl)
        } else {
            requireView().findViewById<WebView>(ViewIds.webViewLogin).visibility = View.VISIBLE
            requireView().findViewById<RetryView>(ViewIds.retryView).visibility = View.GONE
        }
    }

    /**
     * Forwards WebView events to the enclosing fragment and reads its private presenter,
     * currentState and loginListener directly.
     */
    private class LoginWebViewClient(private val webView: WebView, private val fragment: LoginWebViewFragment, url: String) : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            fragment.loginListener?.hideProgress()

                // Completes a retry: the WebView hidden by showRetryState is revealed only if the
                // page finished while connected.
                if (fragment.requireView().findViewById<WebView>(ViewIds.webViewLogin).visibility != View.VISIBLE
                        && webView.context.isNetworkConnected()) {
                    fragment.requireView().findViewById<WebView>(ViewIds.webViewLogin).visibility = View.VISIBLE
                    fragment.requireView().findViewById<RetryView>(ViewIds.retryView).visibility = View.GONE
                }
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
            // if error happened on main frame, handle it
            if (error != null && request?.isForMainFrame == true) {
                fragment.handleWebError(error.errorCode)
            }
        }

        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler?, host: String?, realm: String?) {
            handler?.let { fragment.showAuthDialog(it) }
        }

        /**
         * Returning false lets the WebView load every URL itself; the presenter only inspects each
         * one against the expected state.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            request?.url?.let { fragment.presenter.showCredentials(it.toString(), fragment.currentState) }
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            url?.let { fragment.presenter.showCredentials(it, fragment.currentState) }
            return false
        }

        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            fragment.handleWebError(errorCode)
        }
    }


    private fun handleWebError(errorCode: Int) {
        // Errors that occur while offline are ignored here, because the connectivity callback and
        // onResume already switch to the retry state. Only host-lookup and connect failures are
        // acted on, and any other code does nothing.
        context?.let {
            if (it.isNetworkConnected()) {
                when (errorCode) {
                    WebViewClient.ERROR_HOST_LOOKUP -> {
                        // Example: three failed lookups while online bring the count to 1, 2 and
                        // 3, and only the first shows the message.
                        connectionErrorCount++
                        if (connectionErrorCount == 1) {
                            showError(StringIds.ui_err_server_unreached)
                        }
                    }
                    WebViewClient.ERROR_CONNECT -> showError(StringIds.ui_err_server_unreached)
                }
            }
        }
    }


    override fun showUnknownServerError() {
        showShortToast(StringIds.ui_err_unknown_server_error)
    }

    override fun destroyWebView() {
        // Calling removeAllViews on the parent detaches every child of that parent, the WebView
        // included, before the WebView is destroyed. After that, findViewById no longer finds the
        // WebView, so the safe call in onDestroyView skips a second destroy.
        val webView = requireView().findViewById<WebView>(ViewIds.webViewLogin) ?: return
        (webView.parent as ViewGroup).removeAllViews()
        webView.removeAllViews()
        webView.destroy()
    }

    override fun onLoginCancelled() {
        // Cancelling clears the token store, while onLoginFailed below only closes the login and
        // leaves stored data untouched.
        loginResultHandler?.clear()
        loginListener?.hideLogin()
    }

    override fun onLoginFailed(e: Throwable) {
        loginListener?.hideLogin()
    }

    override fun onLoggedIn(token: OAuthToken) {
        // The token is stored together with the server and workspace this fragment was created
        // for.
        loginResultHandler?.saveToken(token, server, workspace)
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView, while requireView still returns the view; the safe
        // call covers a WebView already removed by destroyWebView.
        presenter.detach()
        requireView().findViewById<WebView>(ViewIds.webViewLogin)?.destroy()
        super.onDestroyView()
    }

    override fun hideLoading() {
        loginListener?.hideProgress()
    }

    override fun onDetach() {
        super.onDetach()
        loginListener = null
        loginResultHandler = null
    }

    @SuppressLint("ResourceType")
    private fun showAuthDialog(handler: HttpAuthHandler) {
        context?.let {
            val builder = DialogBuilder(it).apply {
                title(StringIds.ui_authentication_required)
                addInputField(StringIds.ui_user_name)
                addInputField(StringIds.ui_password, inputType = 128)
                positiveButton {
                    val login = it.findViewById<TextInputLayout>(StringIds.ui_user_name)?.editText?.text?.toString()
                    val password = it.findViewById<TextInputLayout>(StringIds.ui_password)?.editText?.text?.toString()
                    // proceed answers the pending HTTP auth challenge with the typed values and
                    // cancel rejects it. Either way the dialog hides and the keyboard is
                    // dismissed.
                    handler.proceed(login, password)
                    it.hide()
                    activity?.hideKeyboard()
                }
                negativeButton {
                    handler.cancel()
                    it.hide()
                    activity?.hideKeyboard()
                }
            }.create()
            builder.show()
        }
    }

    private fun showError(@StringRes messageId : Int) {
        // The WebView is destroyed rather than hidden, and then the toast and hideLogin close the
        // login.
        destroyWebView()
        hideLoading()
        showLongToast(messageId)
        loginListener?.hideLogin()
    }

    override fun onResume() {
        super.onResume()
        // With no network, no CONNECTED callback arrives, so an offline resume shows the retry
        // state at once instead of waiting.
        if (context?.isNetworkConnected() != true) {
            showRetryState()
        }
    }

    override fun showLoading() {
        loginListener?.showProgress()
    }

    override fun onConnectivityChanged(state: ConnectivityState) {
        // Network callbacks arrive off the main thread, so the view work is posted to it. By the
        // time that work runs, the fragment may be detached, and requireView would then throw.
        activity?.runOnUiThread {
            if (!isAdded || isDetached) {
                return@runOnUiThread
            }
            when (state) {
                ConnectivityState.CONNECTED -> toggleWebView()
                ConnectivityState.CONNECTION_LOST -> showRetryState()
            }
        }
    }
}
