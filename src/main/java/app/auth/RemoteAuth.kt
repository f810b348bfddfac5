package app.auth

import com.ixlalor.netkit.net.oauth.OAuthToken

import app.net.call.CanceledException
import app.pdf.rest.error.RestException

import java.io.IOException

interface RemoteAuth {
    /**
     * Suspending OAuth exchange against serverUrl; cancellation, REST and I/O failures arrive as
     * exceptions.
     */
    @Throws(CanceledException::class, RestException::class, IOException::class)
    suspend fun authenticate(serverUrl: String, clientId: String): OAuthToken
}
