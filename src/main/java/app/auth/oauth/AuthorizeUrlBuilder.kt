/*
 * Builds the OAuth authorize URL for a server by combining the client id and redirect URI fixed at
 * construction with the workspace and state given on each call.
 */
package app.auth.oauth

import android.net.Uri
import app.connect.domain.UrlBuilder
import app.http.HttpUtils

class AuthorizeUrlBuilder(
    private val useHttps: Boolean,
    private val clientId: String,
    private val redirectUri: String
) : UrlBuilder {

    override fun buildUrl(server: String, receivedState: String, workspace: String): String {
        // The path segments go after any path already in the HttpUtils base URL, giving
        // base/auth/oauth/authorize, and Uri.Builder percent-encodes each query value.
        return Uri
            .parse(HttpUtils.buildUrl(useHttps, server)).buildUpon()
            .appendPath("auth")
            .appendPath("oauth")
            .appendPath("authorize")
            .appendQueryParameter("workspace", workspace)
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("state", receivedState)
            .appendQueryParameter("hideToolbar", "true")
            .build()
            .toString()
    }
}
