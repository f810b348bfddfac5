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
import com.ixlalor.mobile.addressbook.groupdetail.GroupDetailFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.ui.common.RecyclerViewStateController
import com.ixlalor.mobile.ui.home.HomeActivity
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.groupByInitial
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.required
import com.ixlalor.mobile.util.setPrimaryColorScheme
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.uicomponents.stateviewhelper.EmptyView
import com.ixlalor.uicomponents.stateviewhelper.RetryView
import eu.davidea.fastscroller.FastScroller
import eu.davidea.flexibleadapter.FlexibleAdapter

private const val KEY_LIST_STATE = "KEY_LIST_STATE"

class AddressBookFragment : PresenterViewFragment<GroupPresenter, GroupView>(),
    GroupView {
    private var stateHelper: RecyclerViewStateController? = null
    private lateinit var adapter: GroupAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager

    override fun createPresenterFactory(): PresenterHolder<GroupPresenter> {
        return object : PresenterHolder<GroupPresenter> {
            override val presenter: GroupPresenter
                get() {
                    val application = P0().required().applicationContext as PostFilesApplication
                    val groupRepository = application.userSessionManager.b().d().b()
                    val modelProvider = GroupModelProviderImpl(groupRepository)
                    return GroupPresenterImpl(modelProvider)
                }
        }
    }

    override fun expand() {
        stateHelper?.run { setError(true) }
    }

    override fun collapse() {
        stateHelper?.run {
            setError(false)
            setLoading(false)
        }
    }

    override fun show2() {
        stateHelper?.run { setEmpty(true) }
    }

    override fun hide() {
        stateHelper?.run { setEmpty(false) }
    }

    override fun e(outState: Bundle) {
        super.e(outState)

        outState.putParcelable(KEY_LIST_STATE, layoutManager.x())
    }

    override fun showGroups(groups: List<Group>) {
        stateHelper?.run {
            restoreState()
        }

        val items = groups.groupByInitial { it.name }.entries.flatMapTo(ArrayList()) { entry ->
            val header = LetterHeaderItem(entry.key)
            entry.value.map { GroupItem(it, header) }
        }
        adapter.a(items)
    }

    override fun v1() {
        super.v1()
        stateHelper?.release()
        stateHelper = null
    }

    override fun z1() {
        super.z1()
        presenter.onRefresh()
        presenter.onLoad()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.addressbook_fragment, container, false)
    }

    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)

        val toolbar: Toolbar = h1()!!.findViewById<Toolbar>(ViewIds.toolbar).apply {
            title = d(R.string.groups)
        }
        b(toolbar)
        h1()!!.findViewById<EmptyView>(ViewIds.emptyView).apply { setTextResource(R.string.no_group) }

        val onClick = FlexibleAdapter.OnItemClickListener { _, position ->
            val item = adapter.getItem(position)
            when (item) {
                is GroupItem -> presenter.showGroup(item.group)
                else -> {
                }
            }
            false
        }
        layoutManager = LinearLayoutManager(P0())
        adapter = GroupAdapter(listeners = onClick, stableIds = true).apply {
            c(true)
            d(true)
        }
        val recyclerView = h1()!!.findViewById<RecyclerView>(ViewIds.rvAddressBook)
        val emptyView = h1()!!.findViewById<EmptyView>(ViewIds.emptyView)
        val errorView = h1()!!.findViewById<RetryView>(ViewIds.retryView)
        val placeholderView = h1()!!.findViewById<ProgressBar>(ViewIds.pbCenter)
        val swipeRefresh = h1()!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
        val fastScroller = h1()!!.findViewById<FastScroller>(ViewIds.fastScroller)
        val listContainer = h1()!!.findViewById<FrameLayout>(ViewIds.listContainer)
        stateHelper = RecyclerViewStateController(
            adapter, recyclerView, emptyView,
            errorView, placeholderView, swipeRefresh, fastScroller, listContainer
        )
        h1()!!.findViewById<RecyclerView>(ViewIds.rvAddressBook).apply {
            setHasFixedSize(true)
            layoutManager = this@AddressBookFragment.layoutManager
            adapter = this@AddressBookFragment.adapter
        }
        h1()!!.findViewById<FastScroller>(ViewIds.fastScroller).apply {
            setBubbleAndHandleColor(P0().required().getColorCompat(R.color.color_primary))
        }.also { adapter.setFastScroller(it) }
        h1()!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).apply { setPrimaryColorScheme() }.also {
            it.setOnRefreshListener(RefreshCallbackAdapter {
                stateHelper?.setLoading(true)
                presenter.onLoad()
            })
        }
        updateRetryText(P0().required().isNetworkConnected)
        h1()!!.findViewById<RetryView>(ViewIds.retryView).apply { setOnRetry { presenter.onLoad() } }
        savedInstanceState?.let {
            stateHelper?.run {
                val listState = it.getParcelable<Parcelable>(KEY_LIST_STATE).required()
                setSavedState(listState)
            }
        }
    }

    override fun showGroupDetails(group: Group) {
        (I0() as? HomeActivity)?.run {
            masterDetailController?.navigateTo(
                    detailMenuItemId = R.id.navMore,
                    timelineViewFactory = GroupDetailFragment.newInstance(group),
                    addToBackStack = true
            )
        }
    }

    override fun onConnectivityChanged(hasNetwork: Boolean) {
        if (hasNetwork) {
            // Refresh data
            presenter.onLoad()
        }
        updateRetryText(hasNetwork)
    }

    private fun updateRetryText(hasNetwork: Boolean) {
        h1()!!.findViewById<RetryView>(ViewIds.retryView).apply {
            setRetryTextResource(if (hasNetwork) R.string.err_server_unreached else R.string.err_no_internet)
        }
    }
}
