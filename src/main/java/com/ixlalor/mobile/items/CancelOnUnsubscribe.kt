/*
 * Callback taking a throwable that cancels the wrapped API call, swallowing any exception cancel
 * throws.
 */
package com.ixlalor.mobile.items

import app.net.call.ApiCall

class CancelOnUnsubscribe(private val request: ApiCall<*>) : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) = cancelRequest(cause)

    fun cancelRequest(e: Throwable) {
        runCatching {
            request.cancel()
        }
    }
}
