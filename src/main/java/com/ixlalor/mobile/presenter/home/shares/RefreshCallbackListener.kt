package com.ixlalor.mobile.presenter.home.shares

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Runs the callback on every swipe-to-refresh, passing it no arguments.
 */
class RefreshCallbackListener(private val callback : () -> Unit) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        callback()
    }
}
