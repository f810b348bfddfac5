package app.auth

import app.connect.remote.api.RemoteApi
import j.s

internal class PublicAuthClient(debug: Boolean) : HttpClientBase(), RemoteStore {

    private val authApi: RemoteApi

    init {
        val interceptors = createInterceptors(debug)
        // The base init built the client without interceptors, so it is rebuilt here with the
        // debug ones added.
        client = client.t().apply { interceptors.forEach { a(it) } }.a()
        // The base URL is fixed; each call passes a full URL built from serverUrl.
        authApi = s.b_2()
                .a(client)
                .a("http://example.com")
                .a()
                .a(RemoteApi::class.java)
    }

    override suspend fun saveServer(serverUrl: String) = authApi.register("${serverUrl}/auth/public/noop")

    override suspend fun saveCredentials(serverUrl: String, workspace: String) =
            authApi.unregister("${serverUrl}/auth/public/ws/${workspace}")
}
