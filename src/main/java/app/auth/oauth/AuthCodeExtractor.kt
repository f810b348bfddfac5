/*
 * Extracts the authorization code from a redirect URL. It throws IllegalStateException if code or
 * state is missing or empty, or if the state differs from the expected one.
 */
package app.auth.oauth

import androidx.core.net.toUri
import app.connect.domain.Joiner

class AuthCodeExtractor : Joiner {

    override fun join(url: String, state: String): String {
        val parsed = url.toUri()
        val code = parsed.getQueryParameter("code")
        val otherState = parsed.getQueryParameter("state")
        if (code.isNullOrEmpty() || otherState.isNullOrEmpty()) {
            throw IllegalStateException()
        }
        if (state != otherState) {
            throw IllegalStateException()
        }
        return code
    }
}
