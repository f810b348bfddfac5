package com.ixlalor.mobile.ui.common.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.ixlalor.mobile.entities.ImageResource
import com.ixlalor.mobile.managers.DownloadManager2
import com.ixlalor.mobile.managers.DownloadManager2.DownloadState
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import io.reactivex.functions.Predicate
import java.io.IOException
import java.io.InputStream

/**
 * Used to create an ImageResourceLoader
 */

class ImageResourceLoaderFactory(private val sessionManager : UserSessionManager) : ModelLoaderFactory<ImageResource, InputStream> {


    /**
     * returns an ImageResourceLoader
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ImageResource, InputStream> {
        return ImageResourceLoader(sessionManager)
    }

    /**
     * teardown method
     */
    override fun teardown() {}


    /**
     * Glide loader item for any ImageResource
     * 1- If requested, show the old version present in the local cache
     * 2- If the preview is already in the download queue, wait for that download to end
     * 3- Else download a new version of this preview
     * 4- Show the new version or fail with a no network error
     */
    class ImageResourceLoader(private val sessionManager: UserSessionManager) :
        ModelLoader<ImageResource, InputStream> {


        /**
         * create a loader
         */
        override fun buildLoadData(
            resource: ImageResource,
            width: Int,
            height: Int,
            options: Options
        ): ModelLoader.LoadData<InputStream>? {
            // The cache key is uniqueId alone. Width, height and options do not change it, so
            // resources with the same uniqueId share cached results.
            return ModelLoader.LoadData(
                ObjectKey(resource.getUniqueId()),
                ImageResourceFetcher(resource, sessionManager)
            )
        }


        /**
         * every ImageResource is handled by this loader
         */
        override fun handles(resource: ImageResource): Boolean {
            // Every ImageResource is accepted. A null preview is turned into a failure later, in
            // loadData.
            return true
        }

        /**
         * Fetcher used to fetch an ImageResource
         */
        class ImageResourceFetcher(
            private val resource: ImageResource,
            private val sessionManager: UserSessionManager
        ) : DataFetcher<InputStream> {

            /**
             * Skipping InProgress makes blockingFirst wait on the calling thread until the first
             * terminal state, Completed or Failed.
             */
            object ResultFilterPredicate : Predicate<DownloadState> {
                override fun test(state: DownloadState): Boolean {
                    return when (state) {
                        is DownloadState.Progress -> false
                        else -> true
                    }
                }
            }

            private val item: Item = resource.item
            private val preview: Preview? = resource.preview
            private var stream: InputStream? = null

            private val downloadStore: DownloadManager2
                get() {
                    // This is checked on every access. An invalid session surfaces as IOException,
                    // which cancel() swallows and the try block in loadData turns into a load
                    // failure.
                    if (!sessionManager.isSessionValid) {
                        throw IOException("No active session")
                    }
                    return sessionManager.session.managersContainer.itemDownloadManager
                }

            private val cacheStore: PreviewStorage
                get() {
                    if (!sessionManager.isSessionValid) {
                        throw IOException("No active session")
                    }
                    return sessionManager.session.managersContainer.storageManager
                }


            /**
             * get an InputStream class
             */
            override fun getDataClass(): Class<InputStream> {
                return InputStream::class.java
            }


            /**
             * Cancel the download of the preview
             */
            override fun cancel() {
                val previewToCancel = preview
                // Only a queued download is removed. Without a session there is nothing to cancel,
                // so the IOException is dropped.
                try {
                    if (previewToCancel != null) {
                        downloadStore.removeFromQueue(item, previewToCancel)
                    }
                } catch (e: IOException) {
                    // ignored
                }
            }

            /**
             * on networks errors the load fails with a no network error
             * removeFileIfExists - remove the cached file before fetching the preview
             * tryLoadOldVersion - on, try to load an old version before fetching any preview
             */
            override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {

                // We want to fetch nothing. Aborting.
                if (preview == null) {
                    // A null preview fails at once, without touching the session or the download
                    // queue.
                    callback.onLoadFailed(IllegalStateException("Cannot load a null preview"))
                    return
                }

                // Remove the cached preview if it is forced to remove the file
                if (resource.removeFileIfExists && cacheStore.isPreviewCached(item, preview)) {
                    // This runs before the old-version check, so the old-version step sees the
                    // cache as it is after this removal.
                    cacheStore.deletePreviewFromCache(item, preview)
                }

                // If the old version of the preview is present, we try to show that before doing anything
                if (resource.tryLoadOldVersion && cacheStore.hasPreview(item, preview)) {
                    stream = cacheStore.openPreviewStream(item, preview)
                    callback.onDataReady(stream)
                    return
                }

                try {
                    // When the preview is already queued, this waits for that download instead of
                    // starting a second one.
                    if (downloadStore.isInQueue(item, preview)) {
                        val state = downloadStore.observeDownload(item, preview)
                            .filter(ResultFilterPredicate).blockingFirst()
                        when (state) {
                            // The download has already completed
                            DownloadState.Completed -> cancel()
                            // The download failed, throwing its error
                            is DownloadState.Failed -> throw state.error
                            else -> {}
                        }
                    } else {
                        // The network error will be caught if needed
                        downloadStore.downloadPreview(item, preview, false)
                    }
                } catch (wrapError: Exception) {

                    cacheStore.deletePreviewFromCache(item, preview)
                    // Every failure is reported as "No network", with the original error kept as
                    // the cause. This includes a Failed download state and a missing session.
                    callback.onLoadFailed(IOException("No network", wrapError))
                    return
                }

                // Returning a stream to the preview
                stream = cacheStore.openPreviewStream(item, preview)
                callback.onDataReady(stream)
            }

            /**
             * on clean resources
             */
            override fun cleanup() {
                try {
                    stream?.close()
                } catch (e: IOException) {
                    // ignored
                }
                stream = null
            }

            /**
             * the fetched data comes from the local cache
             */
            override fun getDataSource(): DataSource {
                // LOCAL is reported even after a fresh download, because the stream is always
                // opened from the preview storage.
                return DataSource.LOCAL
            }

        }
    }
}
