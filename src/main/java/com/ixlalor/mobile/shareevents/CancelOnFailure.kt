/*
 * Cancels an API call when invoked with any cause and swallows any exception that cancel throws.
 */
package com.ixlalor.mobile.shareevents

import app.net.call.ApiCall

class CancelOnFailure(val call: ApiCall<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (ignore: Throwable) {
            // cancelling is best effort
        }
    }

}
