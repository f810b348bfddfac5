/*
 * Chooses which of four views is visible over a RecyclerView's area and mirrors a loading flag
 * onto the SwipeRefreshLayout. The three setters and the adapter observer only store state and
 * schedule an update on a Handler; updateViews later reads the flags together with the adapter's
 * item count. A non-empty adapter always wins, so the main view shows whatever the flags say.
 * Layout manager state passed to setSavedState is kept until restoreState applies it once, and
 * release detaches from the adapter.
 */
package com.ixlalor.mobile.ui.common

import android.os.Handler
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.fastscroller.FastScroller

/**
 * Displays one of the following to the user: placeholder, empty view, error view or the main view
 * (RecyclerView with its FastScroller and footer view), along with the refresh progress.
 */
class RecyclerViewStateController(
    private val adapter: RecyclerView.Adapter<*>,
    private val recyclerView: RecyclerView,
    private val placeholderView: View,
    private val emptyView: View,
    private val errorView: View,
    private val refreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout,
    private val fastScroller: FastScroller? = null,
    private val footerView: View? = null
) {

    /**
     * Copied to refreshLayout.isRefreshing on every update, whichever view is chosen.
     */
    private var loading: Boolean = false
    /**
     * Set by setError; when the adapter has no items it outranks emptyEnabled and shows errorView.
     */
    private var applyViewState: Boolean = false
    private var emptyEnabled: Boolean = false
    private val handler = Handler()
    private var savedState: Parcelable? = null

    /**
     * Every kind of adapter change schedules an update, so the visible view follows the item count
     * without callers asking.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = scheduleUpdate()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = scheduleUpdate()

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = scheduleUpdate()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = scheduleUpdate()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = scheduleUpdate()

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = scheduleUpdate()
    }

    private val updateRunnable = Runnable { updateViews() }

    init {
        adapter.registerAdapterDataObserver(dataObserver)
    }

    private fun updateViews() {
        val showError: Boolean
        val showEmpty: Boolean
        val showPlaceHolder: Boolean
        val showMainView: Boolean

        // Example: 0 items with setError(true) and setEmpty(true) shows only errorView; 0 items
        // with neither flag shows the placeholder; 5 items shows the main view whatever the flags.
        if (adapter.itemCount == 0) {
            if (applyViewState) {
                showPlaceHolder = false
                showError = true
                showEmpty = false
                showMainView = false
            } else if (emptyEnabled) {
                showPlaceHolder = false
                showEmpty = true
                showError = false
                showMainView = false
            } else {
                showPlaceHolder = true
                showEmpty = false
                showError = false
                showMainView = false
            }
        } else {
            showPlaceHolder = false
            showEmpty = false
            showError = false
            showMainView = true
        }

        refreshLayout.isRefreshing = loading

        // Show/Hide recyclerView, fast scroller and footer view
        recyclerView.visibility = if (showMainView) View.VISIBLE else View.INVISIBLE
        // The recycler view is only made INVISIBLE, keeping its layout space, while the fast
        // scroller and footer are removed with GONE.
        fastScroller?.visibility = if (showMainView) View.VISIBLE else View.GONE
        footerView?.visibility = if (showMainView) View.VISIBLE else View.GONE

        // Show/Hide placeholder view, empty view and error view
        placeholderView.visibility = if (showPlaceHolder) View.VISIBLE else View.GONE
        emptyView.visibility = if (showEmpty) View.VISIBLE else View.GONE
        errorView.visibility = if (showError) View.VISIBLE else View.GONE
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        scheduleUpdate()
    }

    fun setEmpty(emptyEnabled: Boolean) {
        this.emptyEnabled = emptyEnabled
        scheduleUpdate()
    }

    fun setError(applyViewState: Boolean) {
        this.applyViewState = applyViewState
        scheduleUpdate()
    }

    // Coalesces successive changes into a single delayed view update
    private fun scheduleUpdate() {
        handler.removeCallbacks(updateRunnable)
        // Calls made within 20 ms of each other, such as setLoading then setEmpty, end in one
        // updateViews run.
        handler.postDelayed(updateRunnable, 20L)
    }

    fun setSavedState(state: Parcelable?) {
        savedState = state
    }

    fun restoreState() {
        // Applied only when a layout manager is attached, but cleared either way so it is never
        // restored twice.
        savedState?.let { recyclerView.layoutManager?.onRestoreInstanceState(it) }
        savedState = null
    }

    fun release() {
        adapter.unregisterAdapterDataObserver(dataObserver)
        handler.removeCallbacks(updateRunnable)
    }

    companion object Defaults
}
