/*
 * Shows a list of items with pull-to-refresh, a retry state and an empty state, and forwards item
 * clicks and action taps to the presenter or the actions sheet. The presenter holder builds an
 * ItemsPresenter from the application's current user session. Pull-to-refresh and the retry button
 * both call presenter.showLoading(). The presenter then drives the callbacks here:
 * expand/collapse, show/hide, showLatestItems and showEmpty/hideEmpty. Every callback looks its
 * views up through requireView(), so each one must run only while the fragment's view exists.
 */
package com.ixlalor.mobile.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.browse.actions.HomeModelsImpl
import com.ixlalor.mobile.browse.actions.ItemActionsFragment
import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerAdapter
import com.ixlalor.mobile.itemlist.ItemViewHolder
import com.ixlalor.mobile.util.setPrimaryColorScheme
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.required
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SortOrder
import com.ixlalor.uicomponents.stateviewhelper.EmptyView
import com.ixlalor.uicomponents.stateviewhelper.RetryView

class FavoritesFragment : ItemActionsFragment<LatestView, LatestPresenter>(), LatestPresenter,
    ItemViewHolder.ItemActionListener {

    /**
     * Created on first use, with this fragment as its item listener, so clicks inside rows come
     * back to onItemClick and onItemActionClick.
     */
    private val adapter: FileExplorerAdapter by lazy {
        FileExplorerAdapter().also {
            it.itemListener = this
        }
    }

    override fun createPresenterFactory(): PresenterHolder<LatestView> = object : PresenterHolder<LatestView> {
        // Each call builds a new ItemsPresenter. It reads the item repository from whichever user
        // session is current at that moment.
        override fun getPresenter(): LatestView = ItemsPresenter(
            (context.required().applicationContext as PostFilesApplication).userSessionManager.getSession().managersContainer.itemRepository,
            HomeModelsImpl((context.required().applicationContext as PostFilesApplication).userSessionManager)
        )
    }

    // Hides the loading indicators
    override fun collapse() {
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
    }

    override fun onItemClick(item: Item) {
        presenter.showItem(item)
    }

    override fun onItemActionClick(browseView: View, item: Item) {
        showActionsSheet(browseView, item)
    }

    /**
     * Returns false, which reports the long click as not consumed.
     */
    override fun onItemLongClick(item: Item): Boolean = false

    override fun onSortSelected(
        browseView: View,
        actionArgs: Pair<ItemSortOrder, com.ixlalor.pelteto.entities.SortOrder>
    ) {
        // The qualified super call picks the ItemViewHolder.ItemActionListener implementation
        // among this class's supertypes.
        super<ItemViewHolder.ItemActionListener>.onSortSelected(browseView, actionArgs)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_favorites, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            // Tells the RecyclerView that changes to the adapter's content do not change the
            // list's own size, so it can skip relaying itself out.
            setHasFixedSize(true)
            // Qualified with this@FavoritesFragment because inside apply a bare adapter would mean
            // the RecyclerView's own property.
            adapter = this@FavoritesFragment.adapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).apply {
            setPrimaryColorScheme()
            setOnRefreshListener(
                RefreshListenerAdapter {
                    // Refresh and retry use the same path, so both go through the presenter's
                    // loading flow.
                    presenter.showLoading()
                }
            )
        }

        requireView().findViewById<RetryView>(ViewIds.retryView).apply {
            onRetry = {
                presenter.showLoading()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Shows the full-screen progress when the list is empty, the pull-to-refresh indicator otherwise
    override fun expand() {
        // With 0 items, the centered progress bar shows and the swipe spinner stays off. With 5
        // items, the progress bar is gone and the swipe spinner shows over the list that is still
        // visible.
        val isEmpty = adapter.itemCount == 0
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = if (isEmpty) View.VISIBLE else View.GONE
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = !isEmpty
    }

    override fun show() {
        requireView().findViewById<RetryView>(ViewIds.retryView).apply {
            // Retry shows only when nothing is loaded yet; a failed refresh leaves an existing
            // list on screen.
            visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            // When the device is connected, the failure is reported as the server being
            // unreachable; otherwise it is reported as no internet.
            retryTextResource = (if (isNetworkConnected(context)) R.string.err_server_unreached else R.string.err_no_internet)
        }
    }

    override fun hide() {
        // INVISIBLE rather than GONE, so the view still keeps its layout space.
        requireView().findViewById<RetryView>(ViewIds.retryView).visibility = View.INVISIBLE
    }

    override fun showLatestItems(items: List<Item>) {
        // Replaces the adapter's whole list. itemCount, which expand() and show() test, follows
        // from this value.
        adapter.items = items
    }

    override fun showEmpty() {
        // The empty view stays hidden while the retry view is visible, so the two never overlap.
        // This works only if show() has already run before this call.
        requireView().findViewById<EmptyView>(ViewIds.emptyView).visibility = if (requireView().findViewById<RetryView>(
                ViewIds.retryView
            ).visibility == View.VISIBLE
        ) View.GONE
        else
            View.VISIBLE
    }

    override fun hideEmpty() {
        // INVISIBLE, like hide(), so the view keeps its layout space.
        requireView().findViewById<EmptyView>(ViewIds.emptyView).visibility = View.INVISIBLE
    }
}
