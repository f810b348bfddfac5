/*
 * Closed set of API failures: an HTTP error with an optional code, or offline.
 */
package com.ixlalor.mobile.errors

sealed class ApiException : Exception() {
    class HttpErrorException(val errorCode: Int? = null) : ApiException()
    object OfflineException : ApiException()
}
