package com.ixlalor.mobile.managers

import app.pdf.rest.error.RestException
import app.net.call.CanceledException
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import io.reactivex.Observable
import java.io.IOException

/**
 * Handles all the downloads / the download queue
 */
interface DownloadManager2 {

    /**
     * Map of downloading items by id with an observable representing a progress
     * of the downloading process.
     */
    fun observeProgress(): Observable<Map<String, Observable<Float>>>

    /**
     * Returns an observable representing progress of the downloading process
     * of the given item.
     */
    fun observeDownload(item: Item, preview: Preview?): Observable<DownloadState>

    @Throws(RestException::class, CanceledException::class, IOException::class)
    fun downloadPreview(item: Item, preview: Preview, notify: Boolean)

    @Throws(RestException::class, CanceledException::class, IOException::class)
    fun startDownload(item: Item, cache: Boolean)

    /**
     * Start downloading item
     */
    @Throws(RestException::class, CanceledException::class, IOException::class)
    fun downloadItem(item: Item, pushToTop: Boolean, cache: Boolean = false)

    /**
     * Emits on completion the downloaded item
     */
    fun observeQueue(): Observable<Item>

    /**
     * force defaults to false, so plain calls keep the non-forced behaviour.
     */
    fun cancelItem(item: Item, force: Boolean = false)

    /**
     * preview is optional here, while removeFromQueue always requires one.
     */
    fun isInQueue(item: Item, preview: Preview? = null): Boolean

    fun removeFromQueue(item: Item, preview: Preview)

    sealed class DownloadState {
        // Idle and Completed are singletons, so callers can match them with == as well as is.
        object Idle: DownloadState()
        data class Progress(
            val bytesRead: Long,
            val totalBytesRead: Long,
            val expectedTotalBytes: Long
        ): DownloadState()
        // Failed is a plain class, not a data class, so two failures compare by identity even with
        // equal errors.
        class Failed(
            val error: Throwable
        ): DownloadState()
        object Completed: DownloadState()
        object Canceled: DownloadState()
    }

}
