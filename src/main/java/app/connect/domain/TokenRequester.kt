package app.connect.domain

import com.ixlalor.netkit.net.oauth.OAuthToken

interface TokenRequester {


    /**
     * Signals that the server refused access, apart from other failures.
     */
    class AccessBlockedException : Exception("the access has been blocked by the server")

    /**
     * Suspending call: returns the token or the coroutine-suspended marker, then resumes the
     * continuation.
     */
    @Throws(AccessBlockedException::class, Throwable::class)
    suspend fun requestToken(url: String, clientId: String): OAuthToken
}
