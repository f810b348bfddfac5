/*
 * Forwards every swipe-to-refresh event to the given lambda.
 */
package com.ixlalor.mobile.groups2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshCallbackAdapter(private val onRefreshAction: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        onRefreshAction()
    }
}
