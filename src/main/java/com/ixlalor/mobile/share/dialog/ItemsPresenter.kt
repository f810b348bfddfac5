/*
 * Presenter that turns item actions into calls on objects built by appFacade, runs the resulting
 * Rx work on the io scheduler and hands results to the attached view on the main thread. The view
 * is optional: every callback goes through view?, so results that arrive while no view is attached
 * are dropped. Subscriptions live in two composites: those made in onStart are cleared in onStop,
 * and request results are cleared in destroy. The latest search is held apart so a new one cancels
 * the old. Several sync and download actions first consult createDisallow3GCheck and
 * createConnectionChecker to choose between an empty state, a confirmation prompt or acting at
 * once.
 */
package com.ixlalor.mobile.share.dialog

import com.ixlalor.mobile.items2.ItemOpener
import com.ixlalor.mobile.usecase.item.ItemPreviewAction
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
     * Only attachView and init change this; it starts null, so nothing is shown until attachView
     * runs.
     */
    protected var view: V? = null
        private set
    // Listener disposables that will be removed in onStop
    private val lifecycleDisposables: CompositeDisposable = CompositeDisposable()
    // Disposables holding onto request responses that will be removed in destroy
    private val requestDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * At most one search subscription is tracked here; enterParent replaces it, while refreshItems
     * and destroy dispose it.
     */
    private var pendingSearch: Disposable? = null

    /**
     * A true flag switches the view into selection mode and a false one asks it to refresh; the
     * subscription is stored with the lifecycle ones, so it ends at onStop.
     */
    private fun observeStatus() {
        val disposable = appFacade.createServiceFlagQuery().execute().subscribe { isEnabled ->
            if (isEnabled) {
                view?.onSelectionModeEnabled()
            } else {
                view?.onRefreshRequired()
            }
        }
        lifecycleDisposables.add(disposable)
    }

    /**
     * Resets the view to null so that later results are dropped instead of reaching a detached
     * screen.
     */
    override fun init() {
        view = null
    }

    /**
     * When reload is true, sync is switched on before the items are fetched; the fetched list goes
     * to the selection observer as a set, so duplicate items collapse.
     */
    override fun lockItemsConfirmed(ids: Set<String>, reload: Boolean) {
        if (reload) {
            appFacade.createSyncToggler().setSyncEnabled(true)
        }
        view?.showLoading()
        val disposable = appFacade.createItemListByIdsFetcher().fetchItemsByIds(ids.toList())
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe { items ->
                appFacade.createItemSelectionObserver().onSelectionChanged(items.toSet())
            }
        requestDisposables.add(disposable)
    }

    /**
     * Sync is enabled first only in selection mode; in both cases the ids are handed to the sync
     * starter.
     */
    override fun deleteItemsConfirmed(ids: Set<String>, isSelecting: Boolean) {
        if (isSelecting) {
            appFacade.createSyncToggler().setSyncEnabled(true)
        }
        appFacade.createSyncStarter().startSync(ids)
    }

    /**
     * Upload states map to view calls: Idle to showUploadProgress, Failed to onUploadError,
     * Completed to onDeleteSucceeded and Aborted to onDeleteError; Failed and Aborted are
     * type-checked because they carry a cause.
     */
    override fun onStart() {
        super.onStart()
        observeStatus()
        val disposable = appFacade.createItemStatusProvider().execute()
            .observeOn(schedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    UploadManager.UploadState.Idle -> view?.showUploadProgress()
                    is UploadManager.UploadState.Failed -> view?.onUploadError(state.cause)
                    UploadManager.UploadState.Completed -> view?.onDeleteSucceeded()
                    is UploadManager.UploadState.Aborted -> {
                        view?.onDeleteError(state.cause)
                    }
                }
            }
        lifecycleDisposables.add(
            disposable
        )
    }

    override fun onStop() {
        super.onStop()
        // clear() disposes the subscriptions but keeps the composite usable, so a later onStart
        // can add new ones.
        lifecycleDisposables.clear()
    }

    override fun attachView(view: V) {
        this.view = view
    }

    /**
     * An item the permission checker lets the user edit opens its details; otherwise only the
     * loading indicator is hidden.
     */
    override fun createDirectory(item: Item) {
        if (appFacade.createItemPermissionChecker().canEdit(item)) {
            view?.showItemDetails(item)
        } else {
            view?.hideLoading()
        }
    }

    override fun unlockItems(ids: List<String>) {
        val disposable = appFacade.createItemIdsRemover().removeItems(ids)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe({ view?.showTrash() }, { e -> view?.onUnlockError(e) })
        requestDisposables.add(disposable)

    }

    /**
     * Only request work and the search end here; lifecycle subscriptions are released solely by
     * onStop.
     */
    override fun destroy() {
        requestDisposables.clear()
        pendingSearch?.dispose()
        pendingSearch = null
    }

    override fun lockItems(ids: List<String>) {
        val disposable = appFacade.createItemLinkRemover().unlinkItems(ids)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe(
                { view?.showLockSuccess() },
                { e -> view?.onLockError(e) }
            )
        requestDisposables.add(disposable)
    }

    /**
     * Sync is enabled only when showSelection is true; the view's showError is called in both
     * cases.
     */
    override fun setMobileWarningDisabled(showSelection: Boolean) {
        if (showSelection) {
            appFacade.createSyncToggler().setSyncEnabled(true)
        }
        view?.showError()
    }

    /**
     * The preview action picks one callback, which picks the screen: folders open a page, media
     * opens the gallery with children, and a preview or a plain open both use openViewer, with the
     * preview or null.
     */
    override fun openItem(item: Item, children: List<Item>?) {
        appFacade.createItemPreviewAction().resolveAction(item, object : ItemPreviewAction.Callback {
            override fun onBlocked() {
                view?.onItemAccessForbidden()
            }

            override fun onMedia() {
                view?.openGallery(item, children)
            }

            override fun onPreview(preview: Preview) {
                view?.openViewer(item, preview, false)
            }

            override fun onNotReadable() {
                view?.onOpenFileWithoutPermission()
            }

            override fun onOpen() {
                view?.openViewer(item, null, false)
            }

            override fun onPreviewPending() {
                view?.onPreviewUnavailable()
            }

            override fun onFolder() {
                view?.showPage(item, true, null)
            }

            override fun onLocked() {
                view?.onOpenLockedFile()
            }

        })
    }

    /**
     * Example: with selection mode on and the disallow check true, the view shows the empty state
     * and returns before the connection check. With selection on, disallow false, the connection
     * check false and a shared item, the user is asked to confirm. An unshared item always shows
     * search results.
     */
    override fun synchronizeDirectory(item: Item, isSelectionMode: Boolean) {
        val isSynchronizing = appFacade.createDisallow3GCheck().execute()
        if (isSelectionMode && isSynchronizing) {
            view?.showEmptyState()
            return
        }
        val skipConfirmation = appFacade.createConnectionChecker().execute()
        if (!appFacade.createItemShareChecker().isShared(item)) {
            view?.showSearchResults()
        } else if (isSelectionMode && !skipConfirmation) {
            view?.confirmMobileNetworkDownload()
        } else {
            view?.showError()
        }
    }

    override fun moveItems(ids: List<String>) {
        view?.moveItems(ids)
    }

    /**
     * Same guard as downloadItems: when selecting without a skip from the connection check, the
     * view is asked to confirm; otherwise sync starts directly, and when doSelect is false the
     * checks cannot stop it.
     */
    override fun synchronizeItems(ids: Set<String>, doSelect: Boolean) {
        val isSynchronizing = appFacade.createDisallow3GCheck().execute()
        if (doSelect && isSynchronizing) {
            view?.showEmptyState()
        } else {
            val skipConfirmation = appFacade.createConnectionChecker().execute()
            if (doSelect && !skipConfirmation) {
                view?.deleteItemsConfirmed(ids)
            } else {
                appFacade.createSyncStarter().startSync(ids)
            }
        }
    }

    /**
     * flatMapCompletable chains the batch delete after the fetch, so a failure in either step
     * reaches onDeleteError.
     */
    override fun deleteItems(itemIds: List<String>) {
        val copyItems =
            appFacade.createItemListByIdsFetcher().fetchItemsByIds(itemIds).flatMapCompletable { i -> appFacade.createItemBatchDeleter().deleteItems(i) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                    { view?.onDeleteSucceeded() },
                    { e -> view?.onDeleteError(e) }
                )
        requestDisposables.add(copyItems)
    }

    /**
     * Only the first fetched item is passed on; an empty result does nothing, and the error
     * handler ignores failures.
     */
    override fun renameItem(id: String) {
        val loadSingleItem =
            appFacade.createItemListByIdsFetcher().fetchItemsByIds(listOf(id)).subscribeOn(schedulers.io()).observeOn(schedulers.mainThread())
                .subscribe({ detailedItem ->
                    detailedItem.firstOrNull()?.let { view?.downloadItem(it) }
                }, { })
        requestDisposables.add(loadSingleItem)
    }

    /**
     * Any field error coded TOO_MANY_ELEMENTS reports the favorites limit and leaves the handler
     * through return@subscribe, so onNetworkError is skipped; every other error, including an
     * InvalidFieldsError without that code, reports a network error.
     */
    override fun addFavorite(itemId: String) {
        val disposable = appFacade.createItemFetcher().fetchItem(itemId)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe(
                { item -> view?.onAddFavoriteSuccess(item) },
                { e ->
                    ((e as? InvalidFieldsError)?.fieldErrors ?: listOf()).forEach { err ->
                        if (err.code == FieldErrorCode.TOO_MANY_ELEMENTS) {
                            view?.onReachFavoritesLimit(itemId)
                            return@subscribe
                        }
                    }
                    view?.onNetworkError(itemId)
                }
            )
        requestDisposables.add(disposable)
    }

    /**
     * The upload starts without a subscription being kept, so destroy cannot cancel it from here.
     */
    override fun uploadFile(currentItem: Item, name: String, stream: InputStream) {
        view?.onUploadStarted()
        appFacade.createItemUploader().uploadItem(currentItem.id, name, stream)
    }

    /**
     * partition puts directories first and other items second. Example: three items with one
     * directory give showDesynchronizeResult(2, 1), the file count first.
     */
    override fun desynchronizeItems(ids: Set<String>) {
        val disposable = appFacade.createItemListByIdsFetcher().fetchItemsByIds(ids.toList())
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe { updatedItems ->
                appFacade.createItemSink().submitItems(updatedItems.toSet())
                val (folders, files) = updatedItems.partition { i -> i.isDir }
                view?.showDesynchronizeResult(files.size, folders.size)
            }
        requestDisposables.add(
            disposable
        )
    }

    /**
     * When selecting on a connection the checker does not skip, the view confirms through
     * lockConfirm; otherwise the items load and go to the selection observer as a set.
     */
    override fun downloadItems(ids: Set<String>, doSelect: Boolean) {
        val isSynchronizing = appFacade.createDisallow3GCheck().execute()
        if (doSelect && isSynchronizing) {
            view?.showEmptyState()
        } else {
            val skipConfirmation = appFacade.createConnectionChecker().execute()
            if (doSelect && !skipConfirmation) {
                view?.lockConfirm(ids)
            } else {
                view?.showLoading()
                val disposable = appFacade.createItemListByIdsFetcher().fetchItemsByIds(ids.toList())
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.mainThread())
                    .subscribe { items -> appFacade.createItemSelectionObserver().onSelectionChanged(items.toSet()) }
                requestDisposables.add(disposable)
            }
        }
    }

    /**
     * Unlike addFavorite, any error here is reported as a network error without looking at field
     * errors.
     */
    override fun removeFavorite(itemId: String) {
        val disposable = appFacade.createItemByIdFetcher().fetchItemById(itemId)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe(
                { item -> view?.onRemoveFavoriteSuccess(item) },
                { view?.onNetworkError(itemId) }
            )
        requestDisposables.add(disposable)
    }

    /**
     * An empty fetch result ends quietly; a readable item opens with true as the last openViewer
     * argument, while openItem passes false.
     */
    override fun openWith(itemId: String) {
        val disposable = appFacade.createItemListByIdsFetcher().fetchItemsByIds(listOf(itemId))
            .subscribeOn(schedulers.io()).observeOn(schedulers.mainThread())
            .subscribe({ items ->
                val item = items.firstOrNull() ?: return@subscribe
                appFacade.createItemOpener().openItem(
                    item,
                    object : ItemOpener.ItemOpenListener {

                        override fun onItemLocked() {
                            view?.onOpenLockedFile()
                        }

                        override fun onAccessForbidden() {
                            view?.onItemAccessForbidden()
                        }

                        override fun onNotReadable() {
                            view?.onOpenFileWithoutPermission()
                        }

                        override fun onCanOpen() {
                            view?.openViewer(item, null, true)
                        }
                    }
                )
            }, { })
        requestDisposables.add(
            disposable
        )
    }

    /**
     * The reference is kept after disposal; disposing an already disposed subscription does
     * nothing, so enterParent and destroy still work.
     */
    override fun refreshItems() {
        pendingSearch?.dispose()
    }

    override fun clearItems() {
        appFacade.createServiceAction().execute()
    }

    /**
     * Actions are requested for a set holding only this item, and the view gets both the item and
     * its actions.
     */
    override fun loadItemActions(item: Item) {
        item.let {
            val disposable = appFacade.createItemActionsProvider().getAvailableActions(setOf(item))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe { actions -> view?.updateItemActionsState(item, actions) }
            requestDisposables.add(
                disposable
            )
        }
    }

    /**
     * The previous search is disposed first, so only the latest query's result reaches the view.
     * doFinally also runs when a search is disposed, so a replaced search still dismisses the
     * popup. Errors show the second desynchronize result.
     */
    override fun enterParent(query: String) {
        view?.showItemProgress(query)
        pendingSearch?.dispose()
        pendingSearch =
            appFacade.createItemListFetcher().fetchItems(query).subscribeOn(schedulers.io()).observeOn(schedulers.mainThread())
                .doFinally { view?.dismissActionsPopup() }
                .subscribe(
                    { items -> view?.returnItems(items) }, { view?.showDesynchronizeResult2() }
                )
    }
}
