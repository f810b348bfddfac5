/*
 * Downloads an item's source file or its previews into PreviewStorage and tracks each transfer
 * under a key built from the item and, for previews, the preview. downloadItem and downloadPreview
 * check and register a call under the activeDownloads lock and build a listener that sets up a
 * per-key status subject. They then run the call, either through enqueue or by writing to the
 * stream on the calling thread. The listener moves the key through Progress, Completed, Failed or
 * Canceled and keeps a shared map from item id to progress observable. When the source file or the
 * main preview finishes, the listener publishes the refreshed item on the queue stream, and
 * cancelDownload is the shared clean-up for cancels and failures.
 */
package com.ixlalor.mobile.managers.download

import app.pelteto.api.PelteToApi
import app.net.call.CanceledException
import app.net.call.DownloadCall
import com.ixlalor.mobile.preview.PreviewEntity
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.mobile.entities.FileType
import com.ixlalor.mobile.entities.PreviewType
import com.ixlalor.mobile.entities.fileType
import com.ixlalor.mobile.entities.isMainImage
import com.ixlalor.mobile.entities.isMp4
import com.ixlalor.mobile.entities.isPdf
import com.ixlalor.mobile.entities.isSync
import com.ixlalor.mobile.entities.previewFromDimension
import com.ixlalor.mobile.managers.DownloadManager2
import com.ixlalor.mobile.managers.DownloadManager2.DownloadState
import com.ixlalor.mobile.managers.OfflineManager
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * restClient builds the calls, storage supplies the output streams and cache checks, eventBus is
 * told which items to keep offline and which previews arrived, and itemRepository reloads an item
 * after its download.
 */
class PreviewDownloadManager(
    private val restClient: PelteToApi,
    private val storage: PreviewStorage,
    private val eventBus: OfflineManager,
    private val itemRepository: ItemRepository2
) : DownloadManager2 {

    /**
     * Stream of reloaded items; as a PublishSubject it replays nothing, so only subscribers
     * present at emission receive an item.
     */
    private val itemSubject = PublishSubject.create<Item>()
    /**
     * Maps item id to an observable of the fraction of bytes read; as a BehaviorSubject, a new
     * subscriber first gets the current map, which starts empty.
     */
    private val previewProgressSubject = BehaviorSubject.createDefault<Map<String, Observable<Float>>>(
        emptyMap()
    )

    /**
     * Both cases are data classes, so two keys match when their item and preview are equal, which
     * is how isInQueue and observeDownload find a download started by another caller.
     */
    private sealed class DownloadKey {
        data class ItemPreview(val item: Item, val preview: Preview) : DownloadKey()
        data class SourceFile(val item: Item) : DownloadKey()
    }

    /**
     * Holds a call only while it runs; onSuccess and cancelDownload remove it, so this map alone
     * answers isInQueue.
     */
    private val activeDownloads = ConcurrentHashMap<DownloadKey, DownloadCall>()
    /**
     * Status subjects outlive their call: an entry stays after success and is put back after a
     * failure, while cancelDownload removes it.
     */
    private val downloadStatuses = ConcurrentHashMap<DownloadKey, Observable<DownloadState>>()
    /**
     * A null preview means the source file, e.g. keyFor(item) gives SourceFile(item) and
     * keyFor(item, p) gives ItemPreview(item, p).
     */
    private fun keyFor(item: Item, preview: Preview? = null): DownloadKey =
        if (preview != null) DownloadKey.ItemPreview(item, preview) else DownloadKey.SourceFile(item)


    /**
     * Works on a copy, so each change emits a fresh map and a map already handed to subscribers is
     * never altered.
     */
    private val getPreviewProgressMap: () -> MutableMap<String, Observable<Float>> = {
        (previewProgressSubject.value ?: emptyMap()).toMutableMap()
    }

    /**
     * Called inside the activeDownloads lock before the call runs, so the status subject and any
     * progress entry exist before the first callback; all four callbacks share the key, subject
     * and progress subject built here.
     */
    private fun createDownloadListener(
        item: Item,
        preview: Preview? = null
    ): DownloadCall.DownloadListener {
        // Marks the item for offline use and blocks the calling thread until the repository
        // returns the refreshed item; Completed is emitted last, after the item is published.
        val publishLoadedItem = { subject: BehaviorSubject<DownloadState>, id: String ->
            eventBus.keepOffline(setOf(id))
            itemSubject.onNext(itemRepository.getItemByLink(id).blockingGet())
            subject.onNext(DownloadState.Completed)
        }

        // Has no initial value, so observers see nothing until the first progress or end event;
        // after that the latest state is replayed.
        val subject = BehaviorSubject.create<DownloadState>()
        val key = keyFor(item, preview)
        // Replaces any subject left from an earlier download of the same key, so subscribers of
        // the old one get no further events.
        downloadStatuses[key] = subject
        // Starts at 0 so the progress map shows the entry before the first bytes arrive.
        val progress = BehaviorSubject.createDefault(0f)

        // The copy, put and emit run under one lock so two downloads changing the map together
        // cannot both copy the old map and lose one change.
        val putPreviewProgress: (id: String, observable: Observable<Float>) -> Unit = { id, observable ->
            synchronized(previewProgressSubject) {
                getPreviewProgressMap().run {
                    put(id, observable)
                    previewProgressSubject.onNext(this)
                }
            }
        }

        val removePreviewProgress: (id: String) -> Unit = { id ->
            synchronized(previewProgressSubject) {
                getPreviewProgressMap().run {
                    remove(id)
                    previewProgressSubject.onNext(this)
                }
            }
        }

        // Both branches use the item id as map key, so a source file and its main preview running
        // at once share one entry and the later put replaces the earlier.
        when (key) {
            is DownloadKey.SourceFile -> {
                putPreviewProgress(item.id, progress)
            }
            is DownloadKey.ItemPreview -> {
                // Progress is only published for the preview that stands for the item's main content
                val dimension = if (item.contentType.startsWith("image/")) {
                    item.previews?.find { it.isMainImage } ?: item.previews?.find { it.isPdf }
                } else if (item.contentType.startsWith("audio/") || item.contentType.startsWith("video/")) {
                    item.previews?.find { it.isMp4 }
                } else {
                    item.previews?.find { it.isPdf }
                }
                // The choice above depends only on contentType: "image/png" takes the first
                // main-image preview, else the first PDF one; "video/mp4" or "audio/mpeg" takes
                // the first MP4 preview; "application/zip" takes the first PDF preview; with
                // previews null the result is null and matches no preview.
                if (dimension == (key.preview)) {
                    putPreviewProgress(item.id, progress)
                }
            }
        }
        return object : DownloadCall.DownloadListener {
            override fun onSuccess(call: DownloadCall, bytes: Long) {
                // The call is removed first, so isInQueue is already false when subscribers react
                // to the success; the status stays, so an observer that comes late still sees it.
                activeDownloads.remove(key)
                // Only the source file and the main preview mark the item for offline use and
                // reload it; any other preview just reports Completed.
                when (key) {
                    is DownloadKey.SourceFile -> {
                        publishLoadedItem(subject, item.id)
                        removePreviewProgress(item.id)
                    }
                    is DownloadKey.ItemPreview -> {
                        // Every finished preview is announced to eventBus, main one or not.
                        eventBus.addListener(PreviewEntity(key.item.id, key.preview))
                        if (key.item.isSync) {
                            storage.movePreviewToFiles(key.item, key.preview)
                        }


                        val dimension =
                            if (item.contentType.startsWith("image/")) {
                                item.previews?.find { it.isMainImage }
                                    ?: item.previews?.find { it.isPdf }
                            } else if (item.contentType.startsWith("audio/") || item.contentType.startsWith(
                                    "video/"
                                )
                            ) {
                                item.previews?.find { it.isMp4 }
                            } else {
                                item.previews?.find { it.isPdf }
                            }

                        // Same selection as in the setup above, so the reload happens exactly for
                        // the preview that had a progress entry.
                        if (dimension == (key.preview)) {
                            publishLoadedItem(subject, item.id)
                            removePreviewProgress(item.id)
                        } else {
                            subject.onNext(DownloadState.Completed)
                        }
                    }
                }
            }

            /**
             * Clean-up runs through cancelItem or removeFromQueue, which cancel the call, drop the
             * key from both maps and delete the partial file from the cache.
             */
            override fun onFailure(call: DownloadCall, e: Throwable) {
                when (key) {
                    is DownloadKey.SourceFile -> {
                        cancelItem(item)
                        removePreviewProgress(item.id)
                    }
                    is DownloadKey.ItemPreview -> {


                        val dimension =
                            if (item.contentType.startsWith("image/")) {
                                item.previews?.find { it.isMainImage }
                                    ?: item.previews?.find { it.isPdf }
                            } else if (item.contentType.startsWith("audio/") || item.contentType.startsWith(
                                    "video/"
                                )
                            ) {
                                item.previews?.find { it.isMp4 }
                            } else {
                                item.previews?.find { it.isPdf }
                            }

                        if (dimension == (key.preview)) {
                            removePreviewProgress(item.id)
                        }
                        // preview is never null in this branch, since the key was built from it,
                        // so the removal always runs.
                        preview?.run { removeFromQueue(item, this) }
                    }
                }
                // Emitted after the clean-up, so a subscriber sees Failed only once the partial
                // data has been deleted.
                subject.onNext(DownloadState.Failed(e))
                // Registered again after the clean-up, so an observer that comes late still sees the failure.
                downloadStatuses[key] = subject
            }

            /**
             * Same clean-up as a failure, but the status subject is not put back, so afterwards
             * observeDownload for this key returns an empty stream.
             */
            override fun onCancel(call: DownloadCall) {
                when (key) {
                    is DownloadKey.SourceFile -> {
                        cancelItem(item)
                        removePreviewProgress(item.id)
                    }
                    is DownloadKey.ItemPreview -> {
                        val dimension =
                            if (item.contentType.startsWith("image/")) {
                                item.previews?.find { it.isMainImage }
                                    ?: item.previews?.find { it.isPdf }
                            } else if (item.contentType.startsWith("audio/") || item.contentType.startsWith(
                                    "video/"
                                )
                            ) {
                                item.previews?.find { it.isMp4 }
                            } else {
                                item.previews?.find { it.isPdf }
                            }
                        if (dimension == (key.preview)) {
                            removePreviewProgress(item.id)
                        }
                        preview?.run { removeFromQueue(item, this) }
                    }
                }
                subject.onNext(DownloadState.Canceled)
            }

            /**
             * Every callback reaches the status subject, but the fraction goes to the progress map
             * only for the source file or the main preview; 512 of 2048 expected bytes gives 0.25,
             * and an expectedTotalBytes of 0 makes the float division give Infinity or NaN rather
             * than throw.
             */
            override fun onProgress(call: DownloadCall, bytesRead: Long, totalBytesRead: Long, expectedTotalBytes: Long) {
                subject.onNext(DownloadState.Progress(bytesRead, totalBytesRead, expectedTotalBytes))
                when (key) {
                    is DownloadKey.SourceFile -> {
                        progress.onNext(totalBytesRead / expectedTotalBytes.toFloat())
                    }
                    is DownloadKey.ItemPreview -> {


                        val dimension =
                            if (item.contentType.startsWith("image/")) {
                                item.previews?.find { it.isMainImage }
                                    ?: item.previews?.find { it.isPdf }
                            } else if (item.contentType.startsWith("audio/") || item.contentType.startsWith(
                                    "video/"
                                )
                            ) {
                                item.previews?.find { it.isMp4 }
                            } else {
                                item.previews?.find { it.isPdf }
                            }
                        if (dimension == (key.preview)) {
                            progress.onNext(totalBytesRead / expectedTotalBytes.toFloat())
                        }
                    }
                }
            }
        }
    }


    override fun observeQueue(): Observable<Item> {
        return itemSubject
    }

    override fun observeProgress(): Observable<Map<String, Observable<Float>>> {
        return previewProgressSubject
    }

    /**
     * With no entry for the key, the result is an empty Observable that completes at once.
     */
    override fun observeDownload(item: Item, preview: Preview?): Observable<DownloadState> {
        return downloadStatuses[keyFor(item, preview)] ?: Observable.empty()
    }

    /**
     * False again as soon as a download succeeds or is cancelled, even though its status subject
     * may remain.
     */
    override fun isInQueue(item: Item, preview: Preview?): Boolean {
        return activeDownloads.containsKey(keyFor(item, preview))
    }

    /**
     * Besides cancelling, this deletes the cached preview and drops its status subject.
     */
    override fun removeFromQueue(item: Item, preview: Preview) {
        cancelDownload(keyFor(item, preview))
    }


    /**
     * Fetches the XS and M image previews when present; each goes through downloadPreview, so ones
     * already running or up to date are skipped.
     */
    private fun downloadThumbnails(item: Item, inline: Boolean) {
        item.previewFromDimension(Preview.PreviewDimension.XS, PreviewType.IMAGE, false)
            ?.run { downloadPreview(item, this, inline) }
        item.previewFromDimension(Preview.PreviewDimension.M, PreviewType.IMAGE, false)
            ?.run { downloadPreview(item, this, inline) }
    }

    /**
     * With includePreviews, every listed preview is cancelled and deleted from the cache before
     * the source file.
     */
    override fun cancelItem(item: Item, includePreviews: Boolean) {
        if (includePreviews) {
            item.previews?.forEach { removeFromQueue(item, it) }
        }
        cancelDownload(keyFor(item))
    }

    /**
     * Of two concurrent calls for the same key only the first creates a call; the transfer runs
     * after the lock is released so a blocking write does not hold it.
     */
    override fun downloadPreview(item: Item, preview: Preview, inline: Boolean) {
        val call: DownloadCall
        val stream: OutputStream
        val listener: DownloadCall.DownloadListener
        synchronized(activeDownloads) {
            if (isInQueue(item, preview)) {
                return
            }
            // An up-to-date stored preview means no call is made and no status subject is created.
            if (storage.isItemPreviewUpToDate(item, preview)) {
                return
            }
            call = restClient.createPreview(preview)
            stream = storage.createPreviewStream(item, preview)
            listener = createDownloadListener(item, preview)
            registerDownload(call, item, preview)
        }
        runDownload(call, listener, stream, inline)
    }

    /**
     * Fetches the thumbnails and the main preview chosen by content type, but not the source file;
     * with no matching preview only thumbnails are fetched.
     */
    override fun startDownload(item: Item, inline: Boolean) {
        downloadThumbnails(item, inline)


        val dimension =
            if (item.contentType.startsWith("image/")) {
                item.previews?.find { it.isMainImage }
                    ?: item.previews?.find { it.isPdf }
            } else if (item.contentType.startsWith("audio/") || item.contentType.startsWith("video/")) {
                item.previews?.find { it.isMp4 }
            } else {
                item.previews?.find { it.isPdf }
            }
        dimension?.run { downloadPreview(item, this, inline) }
    }

    override fun downloadItem(item: Item, inline: Boolean, includePreviews: Boolean) {
        // This check outside the lock only saves the thumbnail work; the check inside the lock is
        // what prevents a duplicate call.
        if (isInQueue(item)) {
            return
        }
        if (includePreviews) {
            downloadThumbnails(item, inline)
        }
        val call: DownloadCall
        val stream: OutputStream
        val listener: DownloadCall.DownloadListener
        synchronized(activeDownloads) {
            if (isInQueue(item) || storage.isStored(item)) {
                return
            }
            // PDF files go through downloadRawPreview; every other type is downloaded directly.
            call = if (item.fileType == FileType.PDF)
                restClient.downloadRawPreview(item.id) else
                restClient.downloadItem(item.id)

            stream = storage.createStream(item)
            listener = createDownloadListener(item)
            registerDownload(call, item)
        }
        runDownload(call, listener, stream, inline)
    }

    /**
     * With inline set, the call is enqueued and DirectExecutor runs each callback on the thread
     * that hands it over; otherwise the stream is written on the calling thread and the listener
     * is invoked here.
     */
    private fun runDownload(
        call: DownloadCall,
        listener: DownloadCall.DownloadListener,
        stream: OutputStream,
        inline: Boolean
    ) {
        if (inline) {
            call.enqueue(stream, DirectExecutor, listener)
        } else {
            try {
                val bytesRead = call.writeTo(stream, listener)
                listener.onSuccess(call, bytesRead)
            } catch (e: Throwable) {
                // The exception is rethrown after the listener ran, so the caller of downloadItem
                // or downloadPreview also receives it.
                if (e is CanceledException) {
                    listener.onCancel(call)
                } else {
                    listener.onFailure(call, e)
                }
                throw e
            }
        }
    }


    /**
     * Only called while holding the activeDownloads lock, right after the listener is built.
     */
    private fun registerDownload(
        call: DownloadCall,
        item: Item,
        preview: Preview? = null
    ) {
        val key = keyFor(item, preview)
        activeDownloads[key] = call
    }

    /**
     * The key is dropped and the cached data deleted whether or not a call was running for it.
     */
    private fun cancelDownload(key: DownloadKey) {
        activeDownloads[key]?.cancel()
        activeDownloads.remove(key)
        downloadStatuses.remove(key)
        when (key) {
            is DownloadKey.SourceFile -> storage.deleteItemFromCache(key.item)
            is DownloadKey.ItemPreview -> storage.deletePreviewFromCache(key.item, key.preview)
        }
    }

    /**
     * Runs each task on the calling thread; a null task is ignored.
     */
    private object DirectExecutor: Executor {
        override fun execute(runnable: Runnable?) {
            runnable?.run()
        }
    }
}
