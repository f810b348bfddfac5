/*
 * Rebuilds the inherited client with the debug interceptors, then creates a Retrofit RemoteApi on
 * it. saveServer and saveCredentials each pass a URL built from the given server address.
 */
package app.auth

import app.connect.remote.api.RemoteApi
import retrofit2.Retrofit

internal class PublicAuthClient(debug: Boolean) : HttpClientBase(), RemoteStore {

    private val authApi: RemoteApi

    init {
        val interceptors = createInterceptors(debug)
        // Must run before the Retrofit builder below, which takes the reassigned client with the
        // interceptors added.
        client = client.newBuilder().apply { interceptors.forEach { addInterceptor(it) } }.build()
        authApi = Retrofit.Builder()
                .client(client)
                .baseUrl("http://example.com")
                .build()
                .create(RemoteApi::class.java)
    }

    override suspend fun saveServer(serverUrl: String) = authApi.register("${serverUrl}/auth/public/noop")

    override suspend fun saveCredentials(serverUrl: String, workspace: String) =
            authApi.unregister("${serverUrl}/auth/public/ws/${workspace}")
}
