/*
 * Adapts a no-argument lambda into SwipeRefreshLayout's refresh listener, running it on each
 * refresh.
 */
package com.ixlalor.mobile.addressbook2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class RefreshListenerAdapter(private val callback: () -> (Unit)) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        callback.invoke()
    }

}
