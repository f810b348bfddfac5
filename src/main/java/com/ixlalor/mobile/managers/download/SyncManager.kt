/*
 * Syncs a selection of items for offline use. Folders are listed one at a time from a waiting
 * queue, and their out-of-date files join a pending queue. Files are then downloaded one at a time
 * as the current item. Finished files are counted in downloadedIds or processedIds, against
 * syncedIds as the total, and these counts are sent to the progress listener. A run ends in
 * clearAll once no file is current, nothing is pending and no folder is being listed; clearAll
 * publishes the selection, drops the busy flag and sends the summary. The downloader's queue
 * observer and the per-file observeDownload subscriptions both lead to processNextQueued, which is
 * synchronized with cancelSync.
 */
package com.ixlalor.mobile.managers.download

import android.os.Build
import com.ixlalor.mobile.entities.ids
import com.ixlalor.mobile.entities.isDownloaded
import com.ixlalor.mobile.entities.isMainImage
import com.ixlalor.mobile.entities.isMp4
import com.ixlalor.mobile.entities.isPdf
import com.ixlalor.mobile.entities.isSync
import com.ixlalor.mobile.entities.isSyncDownloaded
import com.ixlalor.mobile.entities.isSyncUpToDateDownloaded
import com.ixlalor.mobile.entities.setNotUpToDateNotDownloaded
import com.ixlalor.mobile.entities.uniqueIds
import com.ixlalor.mobile.managers.DownloadManager2
import com.ixlalor.mobile.managers.OfflineManager
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.mobile.managers.SelectionManager
import com.ixlalor.mobile.items.ItemQuery.ChildrenQuery
import com.ixlalor.mobile.items.ItemQuery.ItemsByHashQuery
import com.ixlalor.mobile.items.ItemQuery.ItemByIdQuery
import com.ixlalor.mobile.items.ItemQuery.ItemsByIdsQuery
import com.ixlalor.mobile.items.ItemQuery.PendingQuery
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

internal class SyncManager(
    private val offlineManager: OfflineManager,
    private val itemRepository: ItemRepository2,
    private val downloader: DownloadManager2,
    private val fileManager: PreviewStorage
) : SelectionManager {
    /**
     * Holds query, download and unsync subscriptions; dispose clears them, while the queue
     * observer in subscription is disposed on its own.
     */
    private val disposables = CompositeDisposable()
    private val subscription: Disposable

    /**
     * True from syncItems until clearAll; as a BehaviorSubject it replays the latest value to each
     * new observer.
     */
    private val loadingState = BehaviorSubject.createDefault(false)
    /**
     * Synced ancestors of the current file, set by publishSelection.
     */
    private val selectedItems = BehaviorSubject.createDefault<Set<Item>>(emptySet())

    /**
     * Files waiting for download, polled by processNextQueued; the queue observer's remove()
     * succeeds once per item, so each file is counted by one path only.
     */
    private val pendingItems = ConcurrentLinkedQueue<Item>()
    /**
     * Folders not yet listed; only one is listed at a time, through processingItem.
     */
    private val waitingItems = ConcurrentLinkedQueue<Item>()
    /**
     * Listing subscriptions keyed by folder id, so unsyncItems and cancelSync can dispose the
     * listing in progress.
     */
    private val refreshTasks = ConcurrentHashMap<String, Disposable>()

    /**
     * syncedIds is the total; the two finished sets are added together, so 2 downloaded and 1
     * processed out of 5 reports onProgress(3, 5).
     */
    private val syncedIds = newConcurrentSet()
    private val downloadedIds = newConcurrentSet()
    private val processedIds = newConcurrentSet()

    // File being synced; clearing it reports the progress
    private var currentItem: Item? = null
        set(value) {
            field = value
            // markItemDone, startDownload, skipItem and cancelSync all rely on this report when
            // they clear the current file.
            if (field == null) {
                reportProgress()
            }
        }

    // Folder whose content is being listed
    private var processingItem: Item? = null

    /**
     * Null after dispose, so every use goes through a safe call.
     */
    private var listener: SelectionManager.ProgressListener? = null

    init {
        // Subscribed once at construction; it counts files that the downloader's queue finishes
        // while they are not the current file.
        subscription = downloader.observeQueue()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { item ->
                // Only an item still pending: one markItemDone already counted must not report progress again
                // after the run's summary (that would cancel it).
                if (item.isSync && item != currentItem && pendingItems.remove(item)) {
                    fileManager.moveToFiles(item)
                    downloadedIds.add(item.id)
                    // Ancestors may become kept offline once all their children are up to date.
                    refreshParentOf(item.parentId)
                    reportProgress()
                    // Returns at once while another file is current, so this starts a file only
                    // when none is.
                    processNextQueued()
                }
            }
    }

    // Preview matching the content type: main image or PDF for images, MP4 for audio and video, PDF otherwise
    private val Item.mainPreview: Preview?
        get() = if (contentType.startsWith("image/")) {
            // A null previews list gives null here; updateItemState then checks the item's own
            // file instead.
            previews?.firstOrNull { it.isMainImage } ?: previews?.firstOrNull { it.isPdf }
        } else if (contentType.startsWith("audio/") || contentType.startsWith("video/")) {
            previews?.firstOrNull { it.isMp4 }
        } else {
            previews?.firstOrNull { it.isPdf }
        }

    override fun observeBusy(): Observable<Boolean> = loadingState

    override fun observeSelection(): Observable<Set<Item>> = selectedItems

    private fun publishSelection() {
        // With no current file the selection is emptied, as clearAll does at the end of a run.
        selectedItems.onNext(currentItem?.let { collectParents(it) } ?: emptySet())
    }

    override fun syncItems(keys: Set<String>) {
        loadingState.onNext(true)
        // Blocks the calling thread; syncPendingItems calls this on the io scheduler.
        val items = itemRepository.query(ItemsByIdsQuery(keys.toList()), null, SortOrder.ASC).blockingGet()
        val children = ArrayList<Item>()
        val parents = ArrayList<Item>()
        for (item in items) {
            // Directories go to children, to be listed as folders; all other items go to parents,
            // to be queued as files.
            if (item.isDir) {
                children.add(item)
            } else {
                parents.add(item)
            }
        }

        // Local state is reconciled first, so a stored preview is moved to files and a stale one
        // is reset before the items are marked.
        for (item in parents) {
            updateItemState(item)
        }
        // Folders and files are both marked.
        offlineManager.markItems(items.toSet(), true)
        waitingItems.addAll(children)
        // Starts a listing only if no folder is being listed.
        startNextProcessing()
        // Files are synced from the repository asynchronously before being queued.
        refreshAndQueue(parents)
    }

    /**
     * Reconciles stored content with offline state. A preview found in preview storage is moved to
     * files, and the item is kept offline only if that preview is downloaded. A preview that is
     * outdated yet flagged downloaded has its item removed from offline and reset. Without a
     * preview, the same checks run on the item's own file.
     */
    private fun updateItemState(item: Item) {
        val preview = item.mainPreview
        if (preview != null) {
            if (fileManager.hasPreview(item, preview)) {
                if (preview.isDownloaded()) {
                    fileManager.moveToFiles(item)
                    offlineManager.keepOffline(setOf(item.id))
                } else {
                    fileManager.movePreviewToFiles(item, preview)
                    offlineManager.removeOffline(setOf(item.id))
                }
            } else if (!fileManager.isItemPreviewUpToDate(item, preview) && preview.isDownloaded()) {
                offlineManager.removeOffline(setOf(item.id))
                item.setNotUpToDateNotDownloaded()
            }
        } else if (fileManager.isInFiles(item)) {
            if (item.isDownloaded) {
                fileManager.moveToFiles(item)
                offlineManager.keepOffline(setOf(item.id))
            } else {
                fileManager.moveToFiles(item)
                offlineManager.removeOffline(setOf(item.id))
            }
        } else if (!fileManager.isItemPreviewUpToDate(item, null) && item.isDownloaded) {
            offlineManager.removeOffline(setOf(item.id))
            item.setNotUpToDateNotDownloaded()
        }
    }

    /**
     * Walks upward while each parent is synced. It stops at a missing parent, an unsynced one or a
     * root, and leaves out the item itself. For a file in B inside A, with A and B synced and
     * their parent not, this gives {B, A}.
     */
    private fun collectParents(item: Item): Set<Item> {
        val parents = LinkedHashSet<Item>()
        val parentId = item.parentId ?: return parents
        var parent: Item? = itemRepository.query(ItemByIdQuery(parentId), null, SortOrder.ASC).blockingGet().firstOrNull()
        while (parent != null && parent.isSync) {
            parents.add(parent)
            val nextParentId = parent.parentId ?: return parents
            parent = itemRepository.query(ItemByIdQuery(nextParentId), null, SortOrder.ASC).blockingGet().firstOrNull()
        }
        return parents
    }

    override fun dispose() {
        // Cleared first so that callbacks still running stop reporting.
        listener = null
        subscription.dispose()
        // clear(), unlike dispose(), leaves the composite usable for later subscriptions.
        disposables.clear()
    }

    override fun syncPendingItems() {
        // Does nothing while a folder is being listed or a file is current.
        if (hasProcessing() || isProcessing()) return
        disposables.add(itemRepository.query(PendingQuery, null, SortOrder.ASC)
            .subscribeOn(Schedulers.io())
            .subscribe({ items ->
                if (items.isEmpty()) {
                    clearAll()
                } else {
                    // Skips items already pending or current.
                    val keys = items.filterNot { isSelected(it) }.uniqueIds()
                    syncItems(keys)
                }
            }, {
                // A failed query ends the run with its summary, as an empty result does.
                clearAll()
            }))
    }

    /**
     * Returns the given items plus, for each id, what ItemsByHashQuery returns (the query
     * processFolder uses to list a folder); a null result is skipped, and children found are not
     * queried again.
     */
    private fun collectWithChildren(items: Set<Item>): Set<Item> {
        val children = LinkedHashSet(items)
        items.ids().forEach {
            val child = itemRepository.query(ItemsByHashQuery(it), null, SortOrder.ASC).blockingGet()
            if (child != null) {
                children.addAll(child)
            }
        }
        return children
    }

    /**
     * Folders waiting or being listed are not counted as selected.
     */
    override fun isSelected(item: Item): Boolean {
        return pendingItems.contains(item) || item == currentItem
    }

    // Null detaches the listener, as SyncService.onDestroy does.
    override fun addProgressListener(listener: SelectionManager.ProgressListener?) {
        this.listener = listener
    }

    override fun unsyncItems(items: Set<Item>) {
        // Runs on the io scheduler, not the caller's thread.
        disposables.add(Completable.fromCallable {
            waitingItems.removeAll(items)
            val folder = processingItem
            if (folder != null && items.contains(folder)) {
                // Once disposed, the listing calls neither addToQueue nor its error handler, so
                // handleErrorAndProcess is called here to move on.
                refreshTasks[folder.id]?.dispose()
                handleErrorAndProcess()
            }
            val all = collectWithChildren(items)
            offlineManager.unmarkItems(all)
            // Only files are dequeued and skipped; folders are only unmarked.
            val files = all.filter { !it.isDir }
            // Counts drop before skipItem can start the next file.
            removeItems(files)
            for (file in files) {
                skipItem(file)
            }
        }.subscribeOn(Schedulers.io()).subscribe())
    }

    // Synchronized with processNextQueued: the download canceled here ends on another thread,
    // which must not end the run first (progress reported after the summary cancels it).
    @Synchronized
    override fun cancelSync() {
        // Disposed listings will never call addToQueue or handleErrorAndProcess.
        for (task in refreshTasks.values) {
            task.dispose()
        }
        if (hasProcessing()) {
            processingItem = null
        }
        val item = currentItem
        if (item != null) {
            // Cleared before the cancel, so its Canceled status is not taken for a failure.
            currentItem = null
            downloader.cancelItem(item, true)
        }
        // Queues are emptied before clearAll, so the summary covers this run only.
        waitingItems.clear()
        pendingItems.clear()
        reportProgress()
        clearAll()
    }

    /**
     * Order: an up-to-date synced file is done at once; an incomplete item takes the processed
     * path; otherwise, if there is space, the preview or the item is downloaded and then observed.
     */
    private fun processItem(item: Item) {
        updateItemState(item)
        if (item.isSync && fileManager.isItemPreviewUpToDate(item, item.mainPreview)) {
            markItemDone(item)
            return
        }
        if (!item.isComplete) {
            startDownload(item)
            return
        }
        if (fileManager.hasEnoughSpace(item, null)) {
            val preview = item.mainPreview
            if (preview != null) {
                // A preview not yet DONE is not downloaded; the file is counted as processed.
                if (preview.status != Preview.PreviewStatus.DONE) {
                    startDownload(item)
                    return
                }
                downloader.downloadPreview(item, preview, true)
            } else {
                downloader.downloadItem(item, true, true)
            }
        } else {
            // With no space, nothing is downloaded here and the listener is told onCompleted.
            listener?.onCompleted()
        }
        // Files the downloader cannot take go the same processed or failed path instead of being
        // downloaded (downloadItem). One it took may have ended already: its status says how.
        downloadItem(item)
    }

    private fun downloadItem(item: Item) {
        // Observes the same preview that processItem chose. Completed counts the file as
        // downloaded and Failed as processed. Canceled counts as processed only if the file is
        // still current; otherwise it was cleared by cancelSync or skipItem and the queue just
        // moves on. An error counts as processed only while the file is current.
        disposables.add(downloader.observeDownload(item, item.mainPreview)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ state ->
                when (state) {
                    is DownloadManager2.DownloadState.Completed -> markItemDone(item)
                    is DownloadManager2.DownloadState.Failed -> startDownload(item)
                    is DownloadManager2.DownloadState.Canceled -> if (item == currentItem) startDownload(item) else processNextQueued()
                    else -> {}
                }
            }, {
                if (item == currentItem) startDownload(item)
            }, {
                // Completes at once, with no status, only for a file the downloader did not take
                startDownload(item)
            }))
    }

    /**
     * Recurses upward and stops at a missing parent, an unsynced one, or one already up to date. A
     * null children result counts as all done. For example, when B's last file finishes, B is kept
     * offline and then A is checked.
     */
    private fun refreshParentOf(parentId: String?) {
        if (parentId == null) return
        val parent = itemRepository.query(ItemByIdQuery(parentId), null, SortOrder.ASC).blockingGet().firstOrNull()
            ?: return
        if (parent.isSync && !parent.isSyncUpToDateDownloaded) {
            val allDone = itemRepository.query(ChildrenQuery(parentId), null, SortOrder.ASC).blockingGet()
                ?.all { it.isSyncUpToDateDownloaded }
            if (allDone != false) {
                offlineManager.keepOffline(setOf(parentId))
                refreshParentOf(parent.parentId)
            }
        }
    }

    private fun startDownload(item: Item) {
        // Counts the file as processed, not downloaded; a file not yet downloaded by sync is
        // marked available.
        processedIds.add(item.id)
        currentItem = null
        if (!item.isSyncDownloaded) {
            offlineManager.markAvailable(setOf(item.id))
        }
        processNextQueued()
    }

    private fun markItemDone(item: Item) {
        // Counts the file as downloaded before the current file is cleared, so the report made by
        // the setter includes it.
        fileManager.moveToFiles(item)
        downloadedIds.add(item.id)
        refreshParentOf(item.parentId)
        currentItem = null
        processNextQueued()
    }

    private fun clearAll() {
        publishSelection()
        loadingState.onNext(false)
        // The summary is sent before the counters are cleared; refreshTasks is emptied without
        // disposing its entries.
        listener?.onProgressDetail(downloadedIds.size, processedIds.size, syncedIds.size)
        syncedIds.clear()
        downloadedIds.clear()
        processedIds.clear()
        refreshTasks.clear()
    }

    private fun reportProgress() {
        // The first argument adds up both finished counts.
        listener?.onProgress(downloadedIds.size + processedIds.size, syncedIds.size)
    }

    private fun startNextProcessing() {
        if (!hasProcessing()) {
            // poll() returns null on an empty queue, which leaves no folder being listed.
            processingItem = waitingItems.poll()
            processingItem?.let(::processFolder)
        }
    }

    @Synchronized
    private fun processNextQueued() {
        // Synchronized with cancelSync, so a download ending on another thread cannot end a run
        // that is being canceled.
        if (isProcessing()) {
            return
        }
        // If nothing is pending but a folder is still being listed, poll() gives null and no file
        // starts; addToQueue calls this again later.
        if (pendingItems.isEmpty() && !hasProcessing()) {
            clearAll()
        } else {
            currentItem = pendingItems.poll()
            currentItem?.let {
                publishSelection()
                processItem(it)
            }
        }
    }

    private fun skipItem(item: Item) {
        // Only the current file cancels its download, and only if the downloader still has it
        // queued; every skipped file goes back to cache.
        if (item == currentItem) {
            currentItem = null
            if (downloader.isInQueue(item, item.mainPreview)) {
                downloader.cancelItem(item, true)
            }
            processNextQueued()
        }
        fileManager.moveToCache(item)
    }

    private fun removeItems(items: List<Item>) {
        // Removes the files from every count so the next report leaves them out.
        pendingItems.removeAll(items)
        syncedIds.removeAll(items.ids())
        downloadedIds.removeAll(items.ids())
        processedIds.removeAll(items.ids())

        reportProgress()
    }

    // Marks the folders whose whole content is synced as up to date
    private fun markCompleteFolders(folders: List<Item>) {
        for (folder in folders.filterNot { it.isSyncUpToDateDownloaded }) {
            // Reads local data without syncing; a null result counts as complete, and only a child
            // that is not up to date skips the folder.
            val allDone = itemRepository.query(ItemsByHashQuery(folder.id), null, SortOrder.ASC).blockingGet()
                ?.all { it.isSyncUpToDateDownloaded }
            if (allDone == false) {
                continue
            }
            offlineManager.keepOffline(setOf(folder.id))
            refreshParentOf(folder.parentId)
        }
    }

    private fun filterNotUpToDate(items: List<Item>): List<Item> {
        return items.filterNot { it.isSyncUpToDateDownloaded }
    }

    private fun refreshAndQueue(items: List<Item>) {
        // Syncs, then re-reads the same ids; map runs on io, so its blocking calls stay off the
        // caller's thread.
        disposables.add(itemRepository.sync(ItemsByIdsQuery(items.ids())).ignoreElement()
            .andThen(itemRepository.query(ItemsByIdsQuery(items.ids()), null, SortOrder.ASC))
            .map { refreshed ->
                for (item in refreshed) {
                    updateItemState(item)
                }
                offlineManager.markItems(refreshed.toSet(), true)
                filterNotUpToDate(refreshed)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ files ->
                pendingItems.addAll(files)
                syncedIds.addAll(files.ids())
                // While a folder is being listed, its addToQueue starts the queue instead.
                if (!hasProcessing()) {
                    reportProgress()
                    processNextQueued()
                }
            }, {
                // If folders are waiting, their listing path continues the run.
                if (waitingItems.isEmpty()) {
                    reportProgress()
                    processNextQueued()
                }
            }))
    }

    private fun processFolder(folder: Item) {
        // Syncs the folder's content, re-reads it, reconciles its files and marks all children.
        val task = itemRepository.sync(ItemsByHashQuery(folder.id)).ignoreElement()
            .andThen(itemRepository.query(ItemsByHashQuery(folder.id), null, SortOrder.ASC))
            .map { children ->
                for (file in children.filterNot { it.isDir }) {
                    updateItemState(file)
                }
                offlineManager.markItems(children.toSet(), true)
                // An empty folder also passes all(), so it is kept offline with nothing queued.
                if (children.all { it.isSyncUpToDateDownloaded }) {
                    if (!folder.isSyncUpToDateDownloaded) {
                        offlineManager.keepOffline(setOf(folder.id))
                        refreshParentOf(folder.parentId)
                    }
                    emptyList<Item>()
                } else {
                    // Subfolders are not listed further here; they are only marked when complete
                    // locally.
                    val (subFolders, files) = children.partition { it.isDir }
                    markCompleteFolders(subFolders)
                    filterNotUpToDate(files)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                addToQueue(it)
            }, {
                handleErrorAndProcess()
            })
        // Kept until addToQueue or handleErrorAndProcess removes it.
        refreshTasks[folder.id] = task
    }

    /**
     * Ends the current listing and goes to the next waiting folder, or to the files when no folder
     * is left.
     */
    private fun handleErrorAndProcess() {
        val folder = processingItem
        if (folder != null) {
            refreshTasks.remove(folder.id)
            processingItem = null
        }
        if (waitingItems.isEmpty()) {
            reportProgress()
            processNextQueued()
        } else {
            startNextProcessing()
        }
    }

    /**
     * Same hand-over as handleErrorAndProcess, after first queuing the listed files and adding
     * them to the total.
     */
    private fun addToQueue(items: List<Item>) {
        val folder = processingItem
        if (folder != null) {
            refreshTasks.remove(folder.id)
            processingItem = null
        }
        pendingItems.addAll(items)
        syncedIds.addAll(items.ids())
        if (waitingItems.isEmpty()) {
            reportProgress()
            processNextQueued()
        } else {
            startNextProcessing()
        }
    }

    /**
     * True while a file is current; hasProcessing below is true while a folder is being listed.
     */
    private fun isProcessing(): Boolean {
        return currentItem != null
    }

    private fun hasProcessing(): Boolean {
        return processingItem != null
    }

    /**
     * The SDK check picks newKeySet only on API 24 and above, where it exists.
     */
    @Suppress("NewApi")
    private fun newConcurrentSet(): MutableSet<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConcurrentHashMap.newKeySet<String>()
        } else {
            Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
        }
    }

}
