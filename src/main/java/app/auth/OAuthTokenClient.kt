/*
 * Builds an OAuthApi on the inherited cookie-aware client with the given base URL, client id and
 * secret, and adds a client-id interceptor after any debug logging interceptor.
 */
package app.auth

import com.ixlalor.netkit.net.oauth.ClientIdInterceptor
import com.ixlalor.netkit.net.oauth.OAuthApi

internal class OAuthTokenClient(
        clientId: String,
        clientSecret: String,
        baseUrl: String,
        debug: Boolean) : HttpClientBase(), RemoteAuth {

    private val authService: OAuthApi

    init {
        authService = OAuthApi.OAuthApiBuilder()
                .setHttpClient(client)
                .setBaseUrl(baseUrl)
                .setClientId(clientId)
                .setClientSecret(clientSecret)
                .addInterceptors(createInterceptors(debug) + ClientIdInterceptor.create(clientId))
                .build()
    }

    /**
     * Sends the fixed grant type authorization_code with the code and redirect URI, and returns
     * the result of execute() directly.
     */
    override suspend fun authenticate(code: String, redirectUri: String) =
            authService.exchangeCode("authorization_code", code, redirectUri).execute()
}
