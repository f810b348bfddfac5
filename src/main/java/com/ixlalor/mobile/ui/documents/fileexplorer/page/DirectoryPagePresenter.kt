/*
 * Drives one directory page by turning load requests into view states through an RxJava action
 * stream, and hands user actions to the interactor's collaborators. Requests go into the actions
 * subject, the shared state pipeline turns them into State values on the io scheduler, and
 * onStart's subscriber applies them to the view on the main thread. The paused flag, set by
 * showNoItems and cleared by refresh, decides whether requestLoad also sends LoadDirectory.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page

import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

class DirectoryPagePresenter(
    private val directory: Item,
    private val interactor: PageDependencies,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.AppSchedulers
) : PagePresenter {

    private sealed class Action {
        class LoadSorted(val directoryId: String, val sortField: ItemSortOrder, val sortOrder: SortOrder) : Action()
        class LoadDirectory(val directoryId: String) : Action()
    }

    private sealed class State {
        class Loaded(val items: List<Item>) : State()
        object Failed : State()
        object Idle : State()
        object Loading : State()
    }

    private var view: PageView? = null
    /**
     * Last loaded listing, kept across stop and start so onStart can show it before the new load
     * finishes; empty until the first Loaded state.
     */
    private var items: List<Item> = emptyList()

    private val actions = PublishSubject.create<Action>()
    /**
     * publish shares one upstream subscription between both branches. LoadSorted uses switchMap,
     * so a newer sort request disposes the listing still running, while LoadDirectory uses
     * flatMap, so overlapping refreshes all run. Each inner error becomes State.Failed, so later
     * actions are still handled.
     */
    private val state: Observable<State> = actions.publish { shared ->
        Observable.merge(
            shared.ofType(Action.LoadSorted::class.java)
                .switchMap { action ->
                    interactor.itemSearchListing.listItems(action.directoryId, action.sortField, action.sortOrder)
                        .subscribeOn(schedulerProvider.io())
                        .map<State> { items -> State.Loaded(items) }
                        .onErrorReturn { State.Failed }
                },
            shared.ofType(Action.LoadDirectory::class.java)
                .flatMap { action ->
                    // Emits Idle when the refresh starts, then Loading on success or Failed on error
                    interactor.itemStarring.setStarred(
                        action.directoryId,
                        interactor.itemEditableChecker.isEditable(directory)
                    )
                        .subscribeOn(schedulerProvider.io())
                        .toSingleDefault<State>(State.Loading)
                        .toObservable()
                        .onErrorReturn { State.Failed }
                        .startWith(State.Idle)
                }
        )
    }.observeOn(schedulerProvider.mainThread())
    private val subscriptions = CompositeDisposable()
    // When set, requestLoad only loads the sorted items and skips the directory refresh
    private val paused = AtomicBoolean()


    override fun showNoItems() {
        paused.set(true)
    }

    override fun openItem(item: Item) {
        interactor.itemDeleter.deleteItem(item)
    }

    override fun onStart() {
        super.onStart()
        updateView()
        // Each subscription builds a fresh publish chain over a subject that does not replay, so
        // only actions emitted after this point reach it.
        subscriptions.add(state.subscribe { state ->
            when (state) {
                is State.Loaded -> {
                    this.items = state.items.toList()
                    updateView()
                }
                // Every LoadDirectory produces Idle first, so the view is hidden until Loading or
                // Failed arrives.
                State.Idle -> view?.hide()
                State.Loading -> {
                    view?.show()
                    view?.collapse()
                }
                State.Failed -> {
                    view?.collapse()
                    view?.expand()
                }
            }
        })
        // A true flag shows the empty state and a false flag hides it.
        subscriptions.add(interactor.flagQuery.execute()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ isSelectionMode ->
                if (isSelectionMode) {
                    view?.showEmptyState()
                } else {
                    view?.hideEmptyState()
                }
            }))
        subscriptions.add(interactor.itemQuery.queryItems(schedulerProvider)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ selection ->
                view?.showSelection(selection)
            }))
        subscriptions.add(interactor.uploadProgressProvider.execute()
            .observeOn(schedulerProvider.mainThread())
            .subscribe { uploadProgresses -> view?.updateProgress(uploadProgresses) })
        subscriptions.add(interactor.downloadProgressProvider.execute()
            .observeOn(schedulerProvider.mainThread())
            .subscribe { itemDownloadProgresses -> view?.showProgress(itemDownloadProgresses) })
        subscriptions.add(interactor.itemsQuery.execute()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe { foldersSyncInProgress -> view?.updateSelection(foldersSyncInProgress) })
        // Runs last so the state subscription above already exists when the actions are emitted.
        requestLoad()
    }

    override fun onStop() {
        super.onStop()
        // clear disposes the subscriptions but leaves the container usable, so the next onStart
        // can add to it again.
        subscriptions.clear()
    }

    override fun refresh() {
        paused.set(false)
        // Sends LoadDirectory even while paused and does not reload the sorted listing.
        actions.onNext(Action.LoadDirectory(directory.id))
    }

    private fun applySort(sort: Pair<ItemSortOrder, SortOrder>) {
        interactor.itemSorter.setSortOrder(sort.first, sort.second)
    }

    private fun getSortPair(): Pair<ItemSortOrder, SortOrder> = interactor.sortStateProvider.execute()

    /**
     * Always requests the sorted listing with the pair from sortStateProvider; after showNoItems,
     * it sends only LoadSorted until refresh runs.
     */
    private fun requestLoad() {

        val sortField = this.getSortPair().first
        val sortOrder = this.getSortPair().second

        actions.onNext(Action.LoadSorted(directory.id, sortField, sortOrder))

        if (!paused.get()) {
            actions.onNext(Action.LoadDirectory(directory.id))
        }
    }

    private fun updateView() {
        view?.showItems(items, getSortPair())
    }

    override fun destroy() {
        super.destroy()
    }

    override fun init() {
        // Every view call is null-safe, so after init, state changes reach no screen until
        // attachView runs.
        view = null
    }

    override fun attachView(view: PageView) {
        this.view = view
    }

    override fun selectItems(items: Set<Item>) {
        interactor.completedItemIdSink.enqueueCompletedIds(items)
    }

    override fun sortItems(sort: Pair<ItemSortOrder, SortOrder>) {
        // The sort is stored first, then LoadSorted carries the given pair directly instead of
        // rereading it.
        applySort(sort)
        actions.onNext(Action.LoadSorted(directory.id, sort.first, sort.second))
    }
}
