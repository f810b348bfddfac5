/*
 * Turns a redirect URL into a login: when a URL given to showCredentials has redirectUri's scheme,
 * a code is taken from it, then exchanged for a token on ioDispatcher. Each result reaches the
 * view on uiDispatcher, and the view may be null throughout.
 */
package app.connect.ui.login

import android.net.Uri
import app.connect.domain.TokenRequester
import app.connect.ui.base.ScopedPresenter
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
    view?.showLoading()
    view?.destroyWebView()
    launch {
      withContext(ioDispatcher) {
        try {
          val token = authService.newLoginAction().requestToken(redirectUri, code)
          withContext(uiDispatcher) {
            view?.onLoggedIn(token)
          }
        } catch (t: Throwable) {
          // hideLoading runs first, so loading clears for both outcomes; AccessBlockedException
          // counts as cancellation, and anything else counts as failure.
          withContext(uiDispatcher) {
            view?.hideLoading()
            when (t) {
              is TokenRequester.AccessBlockedException -> view?.onLoginCancelled()
              else -> view?.onLoginFailed(t)
            }
          }
        }
      }
    }
  }

  override fun detach() {
    view?.hideLoading()
    super.detach()
  }

  override fun showCredentials(uri: String, authorizationUri: String) {
    // Only handle URIs that come back on the redirect scheme
    if (uri.parseScheme() == redirectUri.parseScheme()) {
      try {
        val code = authService.newTokenAction().join(uri, authorizationUri)
        exchangeCode(code)
      } catch (t: IllegalStateException) {
        view?.showUnknownServerError()
      }
    }
  }

  private fun String.parseScheme(): String? = Uri.parse(this).scheme
}
