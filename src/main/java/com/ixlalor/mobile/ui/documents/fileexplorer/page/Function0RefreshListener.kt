/*
 * Adapts a no-argument Kotlin function into a SwipeRefreshLayout listener that calls it on each
 * refresh.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class Function0RefreshListener(private val callback: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        callback()
    }
}
