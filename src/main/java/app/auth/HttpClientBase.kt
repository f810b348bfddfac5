/*
 * Builds an OkHttpClient whose cookie jar keeps every cookie in an in-memory CookieManager, with
 * 20-second connect, read and write timeouts. Subclasses use or replace the protected client.
 */
package app.auth

import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit

internal abstract class HttpClientBase {

    private val cookieManager = CookieManager()
    protected var client: OkHttpClient

    init {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        client = OkHttpClient.Builder()
                .cookieJar(JavaNetCookieJar(cookieManager))
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
    }

    /**
     * Returns an empty list unless debug is true, so callers can add the result without checking
     * the flag; in debug it logs request and response headers.
     */
    protected fun createInterceptors(debug: Boolean): List<Interceptor> = if (!debug) {
        emptyList()
    } else {
        listOf(okhttp3.logging.HttpLoggingInterceptor().apply { setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.HEADERS) })
    }
}
