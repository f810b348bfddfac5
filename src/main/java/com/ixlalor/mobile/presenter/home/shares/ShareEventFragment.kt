package com.ixlalor.mobile.presenter.home.shares

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.notifications.NotificationBadge
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.browse.actions.DashboardFragment
import com.ixlalor.mobile.browse.actions.ItemActionsFragment
import com.ixlalor.mobile.util.setPrimaryColorScheme
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.required
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.ShareEvent
import com.ixlalor.uicomponents.stateviewhelper.EmptyView
import com.ixlalor.uicomponents.stateviewhelper.RetryView

/**
 * Lists share events and forwards header, row and action clicks to the presenter.
 */
class ShareEventFragment : ItemActionsFragment<SharesView, SharesPresenter>(), SharesPresenter,
    ShareEventAdapter.Listener {

    override fun createPresenterFactory(): PresenterHolder<SharesView> {
        return object : PresenterHolder<SharesView> {
            override fun getPresenter(): UnreadSharesPresenter {
                val app: PostFilesApplication = context.required().applicationContext as PostFilesApplication

                val sharesModels = SharesModelsImpl(app.userSessionManager)

                val notificationBadge: NotificationBadge =
                    (context.required().applicationContext as PostFilesApplication).userSessionManager.session.pushNotificationManager

                return UnreadSharesPresenter(sharesModels, notificationBadge)
            }
        }
    }

    /**
     * Lazy, so one adapter and its listener live as long as this fragment and are reattached
     * whenever the view is recreated.
     */
    private val adapter by lazy { ShareEventAdapter().apply { setListener(this@ShareEventFragment) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_share_event, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            setHasFixedSize(true)
            adapter = this@ShareEventFragment.adapter
        }

        view.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).apply {
            setPrimaryColorScheme()
            // Swipe-to-refresh and the retry button both trigger the same presenter refresh.
            setOnRefreshListener(RefreshCallbackListener {
                presenter.showSharesLoading()
            })
        }

        view.findViewById<RetryView>(ViewIds.retryView).apply {
            onRetry = {
                presenter.showSharesLoading()
            }
        }
    }

    override fun onMarkAllAsRead() {
        presenter.showSharesEmpty()
    }

    override fun onItemClick(event: ShareEvent) {
        presenter.showShareEvent(event)
    }

    // STATE
    override fun showLoading() {
        // With no rows yet, the full-screen progress bar shows; with rows, only the swipe spinner
        // shows so the list stays visible. view!! throws unless the fragment's view exists.
        val isEmpty = adapter.itemCount == 0
        view!!.findViewById<ProgressBar>(ViewIds.progress).visibility = if (isEmpty) View.VISIBLE else View.GONE
        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = !isEmpty
    }

    override fun hideLoading() {
        view!!.findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false

    }

    override fun showError() {
        view!!.findViewById<RetryView>(ViewIds.retryView).apply {
            // The retry view covers the list only when nothing is loaded; its message depends on
            // connectivity.
            visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            retryTextResource = if (isNetworkConnected(context)) R.string.err_server_unreached else R.string.err_no_internet
        }
    }

    override fun hideError() {
        view!!.findViewById<RetryView>(ViewIds.retryView).apply {
            visibility = View.GONE
        }
    }

    override fun hideEmpty() {
        view!!.findViewById<EmptyView>(ViewIds.emptyView).visibility = View.GONE
    }

    override fun showEmpty() {
        with(view!!) {
            // Error wins over empty: while the retry view is visible the empty view stays hidden,
            // so showError must run before showEmpty.
            findViewById<EmptyView>(ViewIds.emptyView).visibility =
                if (findViewById<RetryView>(ViewIds.retryView).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    override fun showShareEvents(events: List<ShareEvent>) {
        adapter.setEvents(events)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? DashboardFragment)?.markAllAsReadAction = {
            onMarkAllAsRead()
        }
    }

    /**
     * Passes null to undo the registration made in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        (parentFragment as? DashboardFragment)?.markAllAsReadAction = null
    }

    override fun onItemActionClick(view: View, item: Item?) {
        // Actions need an item, so events without one ignore the action click.
        item?.also {
            showActionsSheet(view, it)
        }
    }
}
