package app.connect.remote.api

import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Suspending calls keyed by uid; each completes with Unit.
 */
interface RemoteApi {

    @GET
    suspend fun register(@Url uid: String)

    @GET
    suspend fun unregister(@Url uid: String)

    /**
     * Stateless; the private constructor keeps INSTANCE as the only one.
     */
    companion object
}
