package com.ixlalor.mobile.share.dialog

import com.ixlalor.mobile.items2.ItemOpener
import com.ixlalor.mobile.domain.items.ItemPreviewOpener
import com.ixlalor.mobile.managers.UploadManager
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import com.ixlalor.pelteto.rest.errors.FieldErrorCode
import com.ixlalor.pelteto.rest.errors.InvalidFieldsError
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.InputStream

/**
 * Presenter driving a file explorer view.
 */
open class ItemsPresenter<V : FileExplorerView>(
    protected open val appFacade: ComponentProvider,
    protected val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers
) : ItemListView<V> {

    /**
     * Every view call uses ?., so results arriving before attachView or after init() are dropped.
     */
    protected var view: V? = null
        private set
    // Listener disposables that will be removed in onStop
    private val lifecycleDisposables: CompositeDisposable = CompositeDisposable()
    // Disposables holding onto request responses that will be removed in destroy
    private val requestDisposables: CompositeDisposable = CompositeDisposable()
    private var pendingSearch: Disposable? = null

    private fun observeStatus() {
        val disposable = appFacade.syncStatus().execute().a { isEnabled ->
            if (isEnabled) {
                view?.showSyncEnabled()
            } else {
                view?.showSyncDisabled()
            }
        }
        lifecycleDisposables.b(disposable)
    }

    /**
     * Clears the view, so attachView must follow before any result can be shown.
     */
    override fun init() {
        view = null
    }

    /**
     * The confirmation setting is saved only when reload is true, and this class only ever saves
     * true.
     */
    override fun loadItems(ids: Set<String>, reload: Boolean) {
        if (reload) {
            appFacade.confirmationSetting().save(true)
        }
        view?.showLoading()
        val disposable = appFacade.itemsLoader().load(ids.toList())
            .b(schedulers.io())
            .a(schedulers.mainThread())
            .a { items ->
                appFacade.selectionHandler().onSelectionChanged(items.toSet())
            }
        requestDisposables.b(disposable)
    }

    override fun selectItems(ids: Set<String>, isSelecting: Boolean) {
        if (isSelecting) {
            appFacade.confirmationSetting().save(true)
        }
        appFacade.selectionUseCase().select(ids)
    }

    /**
     * Both the status and upload-state subscriptions go into lifecycleDisposables, so they are
     * tied to onStop.
     */
    override fun onStart() {
        super.onStart()
        observeStatus()
        val disposable = appFacade.uploadState().execute()
            .a(schedulers.mainThread())
            .a { state ->
                when (state) {
                    UploadManager.UploadState.Idle -> view?.showUploadProgress()
                    is UploadManager.UploadState.Failed -> view?.showUploadFailure(state.cause)
                    UploadManager.UploadState.Completed -> view?.showUploadCompleted()
                    is UploadManager.UploadState.Aborted -> {
                        view?.showUploadAborted(state.cause)
                    }
                }
            }
        lifecycleDisposables.b(
            disposable
        )
    }

    override fun onStop() {
        super.onStop()
        lifecycleDisposables.b()
    }

    override fun attachView(view: V) {
        this.view = view
    }

    /**
     * The details check decides between showing details and only hiding the loading indicator.
     */
    override fun openItem(item: Item) {
        if (appFacade.detailsCheck().canShowDetails(item)) {
            view?.showItemDetails(item)
        } else {
            view?.hideLoading()
        }
    }

    override fun deleteItems(ids: List<String>) {
        val disposable = appFacade.deleteUseCase().delete(ids)
            .b(schedulers.io())
            .a(schedulers.mainThread())
            .a({ view?.showTrash() }, { e -> view?.deleteFailed(e) })
        requestDisposables.b(disposable)

    }

    /**
     * Only request and search subscriptions are handled here; the view reference is left as it is.
     */
    override fun destroy() {
        requestDisposables.b()
        pendingSearch?.a()
        pendingSearch = null
    }

    override fun moveItems(ids: List<String>) {
        val disposable = appFacade.moveUseCase().move(ids)
            .b(schedulers.io())
            .a(schedulers.mainThread())
            .a(
                { view?.showMoveComplete() },
                { e -> view?.showMoveError(e) }
            )
        requestDisposables.b(disposable)
    }

    /**
     * Turning selection mode off leaves the confirmation setting unchanged.
     */
    override fun setSelectionMode(showSelection: Boolean) {
        if (showSelection) {
            appFacade.confirmationSetting().save(true)
        }
        view?.showSelectionChanged()
    }

    override fun openItem(item: Item, children: List<Item>) {
        appFacade.previewOpener().open(item, object : ItemPreviewOpener.PreviewListener {
            override fun onLoaded() {
                view?.showOpened()
            }

            override fun onOpenChildren() {
                view?.showChildren(item, children)
            }

            override fun onPreview(preview: Preview) {
                view?.openViewer(item, preview)
            }

            override fun onScroll() {
                view?.scrollToTop()
            }

            override fun onViewerOpened() {
                view?.openViewer(item)
            }

            override fun onHideKeyboard() {
                view?.hideKeyboard()
            }

            override fun onShowPage() {
                view?.showPage(item, true)
            }

            override fun onFailure() {
                view?.showOpening()
            }

        })
    }

    /**
     * The sync check runs first and returns early, so the permission and confirmation checks are
     * skipped while synchronizing in selection mode.
     */
    override fun handleItemAction(item: Item, isSelectionMode: Boolean) {
        val isSynchronizing = appFacade.syncCheck().execute()
        if (isSelectionMode && isSynchronizing) {
            view?.showSyncWarning()
            return
        }
        val skipConfirmation = appFacade.confirmationCheck().execute()
        // A disallowed item wins over the confirmation prompt.
        if (!appFacade.itemActionCheck().isAllowed(item)) {
            view?.showSearchResults()
        } else if (isSelectionMode && !skipConfirmation) {
            view?.confirmItemAction()
        } else {
            view?.showSelectionChanged()
        }
    }

    override fun showItems(ids: List<String>) {
        view?.showItems(ids)
    }

    /**
     * Deselecting (doSelect false) skips both the sync and confirmation checks and calls
     * select(ids) directly.
     */
    override fun toggleSelection(ids: Set<String>, doSelect: Boolean) {
        val isSynchronizing = appFacade.syncCheck().execute()
        if (doSelect && isSynchronizing) {
            view?.showSyncWarning()
        } else {
            val skipConfirmation = appFacade.confirmationCheck().execute()
            if (doSelect && !skipConfirmation) {
                view?.confirmDelete(ids)
            } else {
                appFacade.selectionUseCase().select(ids)
            }
        }
    }

    override fun copyItems(itemIds: List<String>) {
        val copyItems =
            appFacade.itemsLoader().load(itemIds).b { i -> appFacade.copyUseCase().copy(i) }
                .b(schedulers.io())
                .a(schedulers.mainThread())
                .a(
                    { view?.showUploadCompleted() },
                    { e -> view?.copyFailed(e) }
                )
        requestDisposables.b(copyItems)
    }

    /**
     * first() throws NoSuchElementException if the loader returns an empty list.
     */
    override fun loadSingleItem(id: String) {
        val loadSingleItem =
            appFacade.itemsLoader().load(listOf(id)).b(schedulers.io()).a(schedulers.mainThread())
                .a { detailedItem ->
                    view?.showItemsList(detailedItem.first())
                }
        requestDisposables.b(loadSingleItem)
    }

    /**
     * Only InvalidFieldsError carries field errors; any other error yields an empty list and ends
     * in showItemError.
     */
    override fun fetchItem(itemId: String) {
        val disposable = appFacade.itemFetcher().fetch(itemId)
            .b(schedulers.io())
            .a(schedulers.mainThread())
            .a(
                { item -> view?.showFetchedItem(item) },
                { e ->
                    ((e as? InvalidFieldsError)?.fieldErrors ?: listOf()).forEach { err ->
                        if (err.code == FieldErrorCode.TOO_MANY_ELEMENTS) {
                            view?.showTooManyElements(itemId)
                            // Returns from the error handler, so showItemError is not shown when
                            // any field reports TOO_MANY_ELEMENTS.
                            return@a
                        }
                    }
                    view?.showItemError(itemId)
                }
            )
        requestDisposables.b(disposable)
    }

    /**
     * No schedulers are applied and no disposable is kept for this upload call.
     */
    override fun uploadFile(currentItem: Item, name: String, stream: InputStream) {
        view?.showPreparingUpload()
        appFacade.itemUploader().uploadItem(currentItem.id, name, stream)
    }

    override fun observeUploadsItems(ids: Set<String>) {
        val disposable = appFacade.itemsLoader().load(ids.toList())
            .b(schedulers.io())
            .a(schedulers.mainThread())
            .a { updatedItems ->
                appFacade.itemSink().submitItems(updatedItems.toSet())
                // partition puts matches first: with 3 items of which 1 is a directory, showCounts
                // gets (2, 1), files before folders.
                val (folders, files) = updatedItems.partition { i -> i.isDir }
                view?.showCounts(files.size, folders.size)
            }
        requestDisposables.b(
            disposable
        )
    }

    /**
     * Like toggleSelection, except confirmation goes through confirmCopy and the direct path loads
     * the items first.
     */
    override fun updateSelection(ids: Set<String>, doSelect: Boolean) {
        val isSynchronizing = appFacade.syncCheck().execute()
        if (doSelect && isSynchronizing) {
            view?.showSyncWarning()
        } else {
            val skipConfirmation = appFacade.confirmationCheck().execute()
            if (doSelect && !skipConfirmation) {
                view?.confirmCopy(ids)
            } else {
                view?.showLoading()
                val disposable = appFacade.itemsLoader().load(ids.toList())
                    .b(schedulers.io())
                    .a(schedulers.mainThread())
                    .a { items -> appFacade.selectionHandler().onSelectionChanged(items.toSet()) }
                requestDisposables.b(disposable)
            }
        }
    }

    override fun loadItemDetails(itemId: String) {
        val disposable = appFacade.itemDetailsLoader().load(itemId)
            .b(schedulers.io())
            .a(schedulers.mainThread())
            .a(
                { item -> view?.showLoadedItem(item) },
                { view?.showItemError(itemId) }
            )
        requestDisposables.b(disposable)
    }

    override fun showItemMenu(itemId: String) {
        val disposable = appFacade.itemsLoader().load(listOf(itemId))
            .b(schedulers.io()).a(schedulers.mainThread())
            .a { items ->
                val item = items.first()
                appFacade.itemOpener().openItem(
                    item,
                    object : ItemOpener.ItemOpenListener {

                        override fun onStart() {
                            view?.showOpening()
                        }

                        override fun onSuccess() {
                            view?.showOpened()
                        }

                        override fun onError() {
                            view?.scrollToTop()
                        }

                        override fun onDismiss() {
                            view?.openViewer(item, null, true)
                        }
                    }
                )
            }
        requestDisposables.b(
            disposable
        )
    }

    /**
     * The pendingSearch reference is kept here, unlike destroy, which also sets it to null.
     */
    override fun refreshItems() {
        pendingSearch?.a()
    }

    override fun clearItems() {
        appFacade.clearUseCase().execute()
    }

    override fun loadItemActions(item: Item) {
        item.let {
            // The single item is wrapped in a one-element set for the loader.
            val disposable = appFacade.itemActionsLoader().load(setOf(item))
                .b(schedulers.io())
                .a(schedulers.mainThread())
                .a { actions -> view?.showItemActions(item, actions) }
            requestDisposables.b(
                disposable
            )
        }
    }

    override fun search(query: String) {
        view?.showSearching(query)
        // pendingSearch holds only the latest search and stays out of requestDisposables, so
        // refreshItems and destroy can act on it alone.
        pendingSearch =
            appFacade.searchUseCase().search(query).b(schedulers.io()).a(schedulers.mainThread())
                .a { view?.showSearchStarted() }
                .a(
                    { items -> view?.showHierarchy(items) }, { view?.showSearchError() }
                )
    }
}
