/*
 * Exchanges an authorization code for a token through RemoteAuth and turns the one OAuth error
 * that means the client is blocked into AccessBlockedException.
 */
package app.auth.oauth

import app.auth.RemoteAuth
import app.connect.domain.TokenRequester
import app.connect.domain.TokenRequester.AccessBlockedException
import com.ixlalor.netkit.net.oauth.OAuthException
import com.ixlalor.netkit.net.oauth.OAuthToken

class OAuthTokenFetcher(private val authService: RemoteAuth) : TokenRequester {

    @Throws(AccessBlockedException::class)
    override suspend fun requestToken(server: String, code: String): OAuthToken {
        return try {
            authService.authenticate(code, server)
        } catch (t: Throwable) {
            // Only UNAUTHORIZED_CLIENT is remapped; other OAuthException errors and any other
            // Throwable, cancellation included, are rethrown unchanged.
            throw when (t) {
                is OAuthException -> if (t.error == OAuthException.Error.UNAUTHORIZED_CLIENT) {
                    AccessBlockedException()
                } else t
                else -> t
            }
        }
    }
}
