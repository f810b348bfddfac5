/*
 * Wraps a Kotlin lambda as a SwipeRefreshLayout.OnRefreshListener and runs it on every refresh.
 */
package com.ixlalor.mobile.favorites

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListenerAdapter(private val refreshAction: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        refreshAction.invoke()
    }
}
