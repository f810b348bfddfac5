package com.ixlalor.mobile.actions.impl

import android.os.CancellationSignal
import android.os.OperationCanceledException
import com.ixlalor.mobile.items2.ItemDownloader
import com.ixlalor.mobile.cancellation.CancellationSignalAdapter
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.pelteto.entities.Item
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FileDownloader(private val storage: PreviewStorage) : ItemDownloader {

    override fun download(
        item: Item,
        listener: ItemDownloader.DownloadListener,
    ): CancellationSignalAdapter {
        val signal = CancellationSignal()
        val adapter = CancellationSignalAdapter(signal)

        // When the available bytes are below the item size, only onInsufficientSpace is sent and the returned
        // adapter has no cancel listener.
        if (storage.availableBytes < item.size) {
            listener.onInsufficientSpace()
        } else {
            // Cancelling reports onDownloadCancelled at once, on the thread that cancels.
            signal.setOnCancelListener {
                listener.onDownloadCancelled()
            }
            doAsync {
                try {
                    val file = storage.createPreviewLoader(item, signal)
                    // After a cancel, onDownloaded is skipped because onDownloadCancelled already
                    // went out. The cancel exception is swallowed for the same reason.
                    if (!signal.isCanceled) {
                        uiThread {
                            listener.onDownloaded(item, file.file)
                        }
                    }
                } catch (ex: OperationCanceledException) {
                    /* Ignore */
                }
            }
        }
        return adapter
    }
}
