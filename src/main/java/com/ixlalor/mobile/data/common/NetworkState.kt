/*
 * Loading states: idle, loading, or a finished result with an optional success flag.
 */
package com.ixlalor.mobile.data.common

sealed class NetworkState {
    object Loading : NetworkState()
    class Result(val success: Boolean? = null) : NetworkState()

    object Idle : NetworkState()
}
