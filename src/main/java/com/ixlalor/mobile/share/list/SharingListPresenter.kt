/*
 * Drives a paged list of sharings. The paging source's page, network-state and refresh-state
 * streams are subscribed on the io scheduler, observed on the main thread and replayed. They are
 * connected at construction, so they keep running and hold their latest value while no view
 * listens. onStart subscribes the attached view to all three streams and onStop clears those
 * subscriptions. destroy disposes the connections together with any pending sharing update. Filter
 * changes and sharing edits go to the component's collaborators, and their results reach the view
 * through the streams or the update callbacks.
 */
package com.ixlalor.mobile.share.list

import androidx.paging.PagedList
import com.ixlalor.mobile.data.common.NetworkState
import com.ixlalor.mobile.entities.ShareFilter
import com.ixlalor.mobile.sharing.paging.SectionableShare
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Sharing
import com.ixlalor.pelteto.entities.SharingOptions
import com.ixlalor.pelteto.rest.entities.UpdateSharingBody
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import org.threeten.bp.ZonedDateTime

/**
 * Presenter for the list of user sharings
 */
class SharingListPresenter(private val component: SharingModelProvider, private val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers) : SharingPresenter {

    /**
     * Null until attachView and again after init; most view calls go through ?. so calls made
     * without a view are dropped.
     */
    private var view: SharingView? = null

    /**
     * Holds the three stream connections and every update request; only destroy disposes it, so
     * connections and pending updates outlive onStop.
     */
    private val updateDisposables = CompositeDisposable()
    /**
     * Per-start view subscriptions; onStop clears them rather than disposing the container, so the
     * next onStart can add new ones.
     */
    private val listDisposables = CompositeDisposable()

    private val filters = component.shareFilterSource.execute()

    private val pagingSource = component.itemLoader.loadItems(15)

    /**
     * replay(1) keeps the last emission, so a view subscribing in a later onStart at once receives
     * the current page and states.
     */
    private val pagedList = pagingSource.pagedListFlowable.subscribeOn(schedulers.io()).observeOn(schedulers.mainThread()).replay(1)
    private val shareStateSource = pagingSource.networkStateObservable.subscribeOn(schedulers.io()).observeOn(schedulers.mainThread()).replay(1)
    private val emptyStateSource = pagingSource.refreshStateObservable.subscribeOn(schedulers.io()).observeOn(schedulers.mainThread()).replay(1)

    init {
        // Connecting here starts loading before any view is attached; these disposables are the
        // only handle that stops the streams.
        updateDisposables.addAll(pagedList.connect(), shareStateSource.connect(), emptyStateSource.connect())
    }

    override fun init() {
        view = null
    }

    override fun attachView(view: SharingView) {
        this.view = view
    }

    override fun destroy() {
        updateDisposables.dispose()
    }

    override fun refreshData() {
        pagingSource.refresh()
    }

    override fun hideLoading() {
        // Asks the paging source to retry its load; no view state is changed here.
        pagingSource.retry()
    }

    override fun applyFilter(filter: ShareFilter?) {
        // The filter is stored and the list reloaded only when it differs from the stored one; the
        // loading indicator is set either way, on whenever a non-null filter is given.
        if (currentFilter != filter) {
            saveFilter(filter)
            pagingSource.refresh()
        }
        view?.setLoading(filter != null)
    }

    override fun onResume() {
        view?.showFilters(filters, currentFilter)
    }

    override fun setSharingEnabled(sharing: Sharing, isActive: Boolean) {
        // An update is sent only when the matcher rejects the sharing; a matching sharing is shown
        // in the view and left unchanged.
        if (component.sharingMatcher.matches(sharing).not()) {
            val updateBody = UpdateSharingBody.Builder().isActive(isActive).build()
            sendSharingUpdate(sharing, updateBody)
        } else {
            view?.showSharing(sharing)
        }
    }

    override fun showSharingDetails(sharing: Sharing, endDateTime: ZonedDateTime) {
        // Copies the existing options so that only the end date changes; the update also marks the
        // sharing active.
        val builder = SharingOptions.Builder(sharing.options)
        builder.endDate(endDateTime.toInstant())

        val updateBody = UpdateSharingBody.Builder().isActive(true).options(builder.build()).build()
        sendSharingUpdate(sharing, updateBody)
    }

    private fun sendSharingUpdate(sharing: Sharing, updateBody: UpdateSharingBody) {
        // On success the returned sharing is removed from the view; on failure the message is
        // keyed by the original sharing's id. The subscription sits in updateDisposables, so it
        // survives onStop and ends only with destroy.
        updateDisposables.add(component.sharingUpdater.updateSharing(sharing.id, updateBody)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(Consumer<Sharing> { view?.removeSharing(it) }, Consumer<Throwable> { view?.showMessage(sharing.id) }))
    }

    private fun saveFilter(filter: ShareFilter?) {
        component.filterApplier.applyFilter(filter)
    }

    /**
     * This is re-read from shareFilterProvider on every access rather than cached.
     */
    private val currentFilter get() = component.shareFilterProvider.execute()

    override fun onStart() {
        super.onStart()
        // Without an attached view nothing is subscribed, so attachView must come before onStart.
        val view = view ?: return
        listDisposables.addAll(
                pagedList.subscribe(Consumer<PagedList<SectionableShare>> { pagedList ->
                    view.collapse()
                    view.showSharingPage(pagedList)
                    when {
                        // An empty page means no shares at all when no filter is active, and an
                        // empty filter result otherwise.
                        pagedList == null || pagedList.isEmpty() ->
                            if (currentFilter == null) {
                                view.showNoSharesState()
                            } else {
                                view.showEmptyState()
                            }
                        else -> view.hideEmptyState()
                    }
                    // Refreshing is enabled when the page has items or a filter is set.
                    view.setRefreshing(pagedList.isEmpty().not() || currentFilter != null)
                }),
                shareStateSource.subscribe(Consumer<NetworkState> { networkState ->
                    val succeded = networkState.let { if (it is NetworkState.Result) it.success else null }
                    when {
                        // Only a Result with success true shows the list; a failed Result and any
                        // other state hide it. The state is passed to showSharingInfo in every
                        // case.
                        succeded == true -> {
                            view.show()
                            view.hideEmptyState()
                        }
                        else -> view.hide()
                    }
                    view.showSharingInfo(networkState)
                }),
                emptyStateSource.subscribe(Consumer<NetworkState> { networkState ->
                    when (networkState) {
                        // An Idle refresh state expands the view and hides the list; every other
                        // refresh state collapses it.
                        NetworkState.Idle -> {
                            view.expand()
                            view.hideEmptyState()
                            view.hide()
                        }
                        else -> view.collapse()
                    }
                }))

        view.setLoading(currentFilter != null)
    }

    override fun onStop() {
        super.onStop()
        // Clearing keeps the container usable for the next onStart.
        listDisposables.clear()
    }
}
