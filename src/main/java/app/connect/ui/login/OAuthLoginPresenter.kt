package app.connect.ui.login

import android.net.Uri
import app.connect.domain.TokenRequester
import app.connect.ui.base.ScopedPresenter
import app.core.ui.LifecycleView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OAuthLoginPresenter(
  private val authService: LoginScreenFactory,
  private val redirectUri: String,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
  private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ScopedPresenter<LoginCallbacks>(uiDispatcher), LoginScreen {

  private fun exchangeCode(code: String) {
    (value as? LifecycleView)?.onResume()
    value?.hideProgress()
    launch {
      withContext(ioDispatcher) {
        try {
          val token = authService.newLoginAction().requestToken(redirectUri, code)
          // The token request runs on ioDispatcher, but view callbacks go back to uiDispatcher,
          // and are skipped if no view is attached by then.
          withContext(uiDispatcher) {
            value?.onLoggedIn(token)
          }
        } catch (t: Throwable) {
          withContext(uiDispatcher) {
            (value as? LifecycleView)?.onPause()
            // AccessBlockedException is reported as a cancellation; every other throwable goes to
            // onLoginFailed with the cause.
            when (t) {
              is TokenRequester.AccessBlockedException -> value?.onLoginCancelled()
              else -> value?.onLoginFailed(t)
            }
          }
        }
      }
    }
  }

  override fun detach() {
    (value as? LifecycleView)?.onPause()
    super.detach()
  }

  override fun showCredentials(uri: String, authorizationUri: String) {
    // Only handle URIs that come back on the redirect scheme
    if (uri.parseScheme() == redirectUri.parseScheme()) {
      try {
        val code = authService.newTokenAction().parseCode(uri, authorizationUri)
        exchangeCode(code)
      } catch (t: IllegalStateException) {
        value?.showProgress()
      }
    }
  }

  private fun String.parseScheme(): String? = Uri.parse(this).scheme
}
