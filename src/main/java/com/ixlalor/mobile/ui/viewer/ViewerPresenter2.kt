/*
 * Drives opening an item in a viewer. A preview request goes to the preview loader, and its
 * callbacks either open the item at once, fetch preview data with progress, or start the item
 * downloader. Preview data is fetched on the io scheduler and delivered on the main thread, where
 * each download state becomes a view call; subscriptions collect in one CompositeDisposable. Every
 * view call goes through a nullable reference, so nothing is shown before attachView or after init
 * clears it.
 */
package com.ixlalor.mobile.ui.viewer

import com.ixlalor.mobile.cancellation.CancellationSignalAdapter
import com.ixlalor.mobile.items2.ItemDownloader
import com.ixlalor.mobile.items2.ItemPreviewLoader
import com.ixlalor.mobile.entities.ViewerType
import com.ixlalor.mobile.managers.DownloadManager2
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import io.reactivex.disposables.CompositeDisposable
import java.io.File

class ViewerPresenter2(
    private val dataProvider: ViewerDependencies,
    private val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers
) : ViewerView, ItemPreviewLoader.PreviewLoadListener, ItemDownloader.DownloadListener {

    /**
     * Set by attachView and nulled by init; while null, every callback still runs its data work
     * but updates no screen.
     */
    private var view: ViewerPresenter? = null
    private val disposables = CompositeDisposable()
    private var loadTask: CancellationSignalAdapter? = null

    override fun attachView(view: ViewerPresenter) {
        this.view = view
    }


    override fun showItem(item: Item, preview: Preview?) {
        dataProvider.previewUpdater.updatePreview(item, preview)
    }

    override fun showPreviewUrl(url: String, preview: Preview?, cache: Boolean) {
        dataProvider.itemPreviewLoader.loadPreview(url, preview, cache, this)
    }

    override fun onPreviewLoaded(item: Item, preview: Preview?, cache: Boolean) {
        // For example, cache true downloads even a non-EXTERNAL item, cache false with EXTERNAL
        // downloads, and cache false with any other type opens in the viewer.
        if (cache || ViewerType.forResource(item, preview) == ViewerType.EXTERNAL) {
            view?.showDownloadView()
            // The returned signal is kept so destroy, onDownloadCancelled and showEmpty can cancel
            // the download.
            loadTask = dataProvider.itemDownloader.download(item, this)
        } else {
            view?.openItem(item, preview)
        }
    }



    /**
     * clear rather than dispose leaves the composite usable, so a later loadViewer can still add
     * subscriptions.
     */
    override fun init() {
        this.view = null
        disposables.clear()
    }

    /**
     * Cancels only the running download; preview-data subscriptions in disposables stay active
     * until init.
     */
    override fun destroy() {
        loadTask?.cancel()
        loadTask = null
    }


    override fun onCached(item: Item, preview: Preview?, cache: Boolean) {
        loadViewer(item, preview, cache)
    }

    override fun onPreviewFailed(item: Item, preview: Preview?, cache: Boolean) {
        // Any Throwable from previewItem skips loadViewer and sends the view back instead.
        try {
            dataProvider.itemPreviewer.previewItem(item, preview, true)
            loadViewer(item, preview, cache)
        } catch (ignored: Throwable) {
            view?.onBackPressed()
        }

    }

    private fun loadViewer(item: Item, preview: Preview?, cache: Boolean) {
        view?.showOpeningProgress()

        // Each call adds its own subscription and none replaces an earlier one, so repeated calls
        // can deliver states in parallel.
        val disposable =
            dataProvider.previewDataProvider
                .getPreviewData(item, preview)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe {
                    when (it) {
                        is DownloadManager2.DownloadState.Progress -> view?.updateProgress(it.bytesRead, it.totalBytesRead, it.expectedTotalBytes)
                        is DownloadManager2.DownloadState.Completed -> {
                            view?.showViewerFrame()
                            // Re-enters onPreviewLoaded with the same cache flag, so a cached or
                            // EXTERNAL item then starts a download.
                            onPreviewLoaded(item, preview, cache)
                        }
                        // On failure, fall back only when the preview is still available
                        is DownloadManager2.DownloadState.Failed -> {
                            view?.hideOpeningProgress()
                            if (dataProvider.itemPreviewChecker.canPreview(item, preview)) {
                                view?.showLoading()
                            } else {
                                view?.showDownloadFailed()
                            }
                        }
                        is DownloadManager2.DownloadState.Canceled -> view?.showCanceledAndFinish()
                        is DownloadManager2.DownloadState.Idle -> {}
                    }
                }
        disposables.add(disposable)
    }

    override fun onDownloaded(item: Item, file: File) {
        view?.hideOpeningProgress()
        view?.openFile(file)
    }

    /**
     * Matches destroy: stops the download without any view update.
     */
    override fun onDownloadCancelled() {
        loadTask?.cancel()
        loadTask = null
    }

    /**
     * Reported as restricted access, not as a cancellation.
     */
    override fun onCancel() {
        view?.showRestrictedAccess()
    }

    /**
     * Unlike onDownloadCancelled, this also tells the view to close.
     */
    override fun showEmpty() {
        loadTask?.cancel()
        loadTask = null
        view?.showCanceledAndFinish()
    }

    override fun onNotEnoughSpaceToOpen() {
        // Hides opening progress first; onInsufficientSpace leaves the progress display unchanged.
        view?.hideOpeningProgress()
        view?.showNotEnoughSpaceToOpen()
    }

    override fun onInsufficientSpace() {
        view?.showNotEnoughSpaceToDownload()
    }
}
