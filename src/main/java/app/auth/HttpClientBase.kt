package app.auth

import g.b0
import g.c0
import g.f0
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit

internal abstract class HttpClientBase {

    private val cookieManager = CookieManager()
    protected var client: f0

    init {
        // Cookies from every host are accepted, not only from the host that served the request.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        client = f0.b_2()
                .a(c0(cookieManager))
                .a(20, TimeUnit.SECONDS)
                .b(20, TimeUnit.SECONDS)
                .c(20, TimeUnit.SECONDS)
                .a()
    }

    /**
     * Outside debug the list is empty, so callers add no interceptors.
     */
    protected fun createInterceptors(debug: Boolean): List<b0> = if (!debug) {
        emptyList()
    } else {
        listOf(g.q0.b_2().apply { a(g.q0.b_2.a_2.HEADERS) })
    }
}
