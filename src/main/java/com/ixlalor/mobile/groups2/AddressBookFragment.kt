/*
 * Shows the user's groups as a list split into letter sections, with sticky headers, a fast
 * scroller and swipe to refresh, and opens a group's details when one is tapped. A presenter built
 * from the session's group repository drives the screen through the GroupView callbacks.
 * onActivityCreated must run before any of those callbacks, because it creates the adapter, the
 * layout manager and the RecyclerViewStateController they use. onStart asks the presenter to
 * refresh and then load each time the fragment starts.
 */
package com.ixlalor.mobile.groups2

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.addressbook.LetterHeaderItem
import com.ixlalor.mobile.addressbook2.AddressBookFragment as GroupDetailFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.ui.common.RecyclerViewStateController
import com.ixlalor.mobile.ui.home.HomeActivity
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.TextHelper
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.required
import com.ixlalor.mobile.util.setPrimaryColorScheme
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.uicomponents.stateviewhelper.EmptyView
import com.ixlalor.uicomponents.stateviewhelper.RetryView
import eu.davidea.fastscroller.FastScroller
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * Bundle key for the layout manager's scroll state; onSaveInstanceState writes it and
 * onActivityCreated reads it back.
 */
private const val KEY_LIST_STATE = "KEY_LIST_STATE"

class AddressBookFragment : PresenterViewFragment<GroupPresenter, GroupView>(),
    GroupView {
    /**
     * Created in onActivityCreated and set to null in onDestroyView, so each use goes through ?.
     * and does nothing while no view exists.
     */
    private var stateHelper: RecyclerViewStateController? = null
    private lateinit var adapter: GroupAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager

    /**
     * Each getPresenter call builds a fresh chain: the application, its current session, that
     * session's group repository, a model provider over the repository, and the presenter.
     */
    override fun createPresenterFactory(): PresenterHolder<GroupPresenter> {
        return object : PresenterHolder<GroupPresenter> {
            override fun getPresenter(): GroupPresenter
                {
                    val application = context.required().applicationContext as PostFilesApplication
                    val groupRepository = application.userSessionManager.session.managersContainer.groupRepository
                    val modelProvider = GroupModelProviderImpl(groupRepository)
                    return GroupPresenterImpl(modelProvider)
                }
        }
    }

    /**
     * These four callbacks only toggle the state controller. expand and collapse switch the error
     * state, collapse also ends loading, and show and hide switch the empty state.
     */
    override fun expand() {
        stateHelper?.run { setError(true) }
    }

    override fun collapse() {
        stateHelper?.run {
            setError(false)
            setLoading(false)
        }
    }

    override fun show() {
        stateHelper?.run { setEmpty(true) }
    }

    override fun hide() {
        stateHelper?.run { setEmpty(false) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The scroll position is saved so a recreated fragment can hand it back to the state
        // controller.
        outState.putParcelable(KEY_LIST_STATE, layoutManager.onSaveInstanceState())
    }

    override fun showGroups(groups: List<Group>) {
        // The controller's state is restored first, and then the data set is replaced.
        stateHelper?.run {
            restoreState()
        }

        // Groups are bucketed by the key TextHelper.groupByInitial derives from each name. Each
        // bucket gets one LetterHeaderItem shared by all of its GroupItems, and the buckets are
        // flattened in map order into one list. Headers are not added to the list themselves; each
        // item points to its header as its section.
        val items = with(TextHelper) { groups.groupByInitial { it.name } }.entries.flatMapTo(ArrayList<IFlexible<*>>()) { entry ->
            val header = LetterHeaderItem(entry.key)
            entry.value.map { GroupItem(it, header) }
        }
        // updateDataSet replaces the whole list, so an empty groups list clears it.
        adapter.updateDataSet(items)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing and nulling the controller here means later presenter callbacks do nothing
        // instead of touching views that are gone.
        stateHelper?.release()
        stateHelper = null
    }

    override fun onStart() {
        super.onStart()
        // Refresh comes before load on every start, including when the fragment returns from the
        // background.
        presenter.onRefresh()
        presenter.onLoad()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.addressbook_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val toolbar: Toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar).apply {
            title = getString(R.string.groups)
        }
        setBackNavigation(toolbar)
        requireView().findViewById<EmptyView>(ViewIds.emptyView).apply { textResource = R.string.no_group }

        // Only taps on a GroupItem open a group; taps on headers are ignored. The listener returns
        // false in both cases.
        val onClick = FlexibleAdapter.OnItemClickListener { _, position ->
            val item = adapter.getItem(position)
            when (item) {
                is GroupItem -> presenter.showGroup(item.group)
                else -> {
                }
            }
            false
        }
        // The layout manager and adapter must exist before the controller, which takes the
        // adapter, and before onSaveInstanceState reads layoutManager.
        layoutManager = LinearLayoutManager(context)
        // Stable ids, headers shown from the start and sticky headers keep each letter header
        // pinned while its section scrolls.
        adapter = GroupAdapter(listeners = onClick, stableIds = true).apply {
            setDisplayHeadersAtStartUp(true)
            setStickyHeaders(true)
        }
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvAddressBook)
        val emptyView = requireView().findViewById<EmptyView>(ViewIds.emptyView)
        val errorView = requireView().findViewById<RetryView>(ViewIds.retryView)
        val placeholderView = requireView().findViewById<ProgressBar>(ViewIds.pbCenter)
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
        val fastScroller = requireView().findViewById<FastScroller>(ViewIds.fastScroller)
        val listContainer = requireView().findViewById<FrameLayout>(ViewIds.listContainer)
        stateHelper = RecyclerViewStateController(
            adapter, recyclerView, emptyView,
            errorView, placeholderView, swipeRefresh, fastScroller, listContainer
        )
        requireView().findViewById<RecyclerView>(ViewIds.rvAddressBook).apply {
            setHasFixedSize(true)
            layoutManager = this@AddressBookFragment.layoutManager
            adapter = this@AddressBookFragment.adapter
        }
        // The fast scroller uses the primary color, and the adapter asks
        // GroupAdapter.onCreateBubbleText for the bubble letter.
        requireView().findViewById<FastScroller>(ViewIds.fastScroller).apply {
            setBubbleAndHandleColor(context.required().getColorCompat(R.color.color_primary))
        }.also { adapter.setFastScroller(it) }
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).apply { setPrimaryColorScheme() }.also {
            // A pull shows the loading state and reloads through the presenter.
            it.setOnRefreshListener(RefreshCallbackAdapter {
                stateHelper?.setLoading(true)
                presenter.onLoad()
            })
        }
        // The retry text is set from connectivity at creation and updated later by
        // onConnectivityChanged.
        updateRetryText(isNetworkConnected(context.required()))
        requireView().findViewById<RetryView>(ViewIds.retryView).apply { onRetry = { presenter.onLoad() } }
        // Saved scroll state is applied only when the fragment is recreated, after the controller
        // exists.
        savedInstanceState?.let {
            stateHelper?.run {
                val listState = it.getParcelable<Parcelable>(KEY_LIST_STATE).required()
                setSavedState(listState)
            }
        }
    }

    override fun showGroupDetails(group: Group) {
        (activity as? HomeActivity)?.run {
            masterDetailController?.navigateTo(
                    R.id.navMore,
                    GroupDetailFragment.newInstance(group),
                    true
            )
        }
    }

    override fun onConnectivityChanged(hasNetwork: Boolean) {
        // Data is reloaded only when the network comes back, but the retry text is updated in both
        // cases.
        if (hasNetwork) {
            // Refresh data
            presenter.onLoad()
        }
        updateRetryText(hasNetwork)
    }

    private fun updateRetryText(hasNetwork: Boolean) {
        requireView().findViewById<RetryView>(ViewIds.retryView).apply {
            // With network, a failure reads as the server being unreachable; without network, it
            // reads as no internet.
            retryTextResource = if (hasNetwork) R.string.err_server_unreached else R.string.err_no_internet
        }
    }
}
