/*
 * Decides how to open an item's preview and reports the decision to a PreviewLoadListener.
 * loadPreview looks up the item on the io scheduler, then runs every check and callback on the
 * main thread. A forced or external-viewer open first has to pass the user's blocked option and
 * the item's readability. After that the code picks one outcome from queued, cached, failed and
 * not-enough-space. Any lookup error is reported as onCancel.
 */
package com.ixlalor.mobile.actions.impl

import com.ixlalor.mobile.items2.ItemPreviewLoader
import com.ixlalor.mobile.common.user.UserSession
import com.ixlalor.mobile.entities.ViewerType
import com.ixlalor.mobile.entities.isReadable
import com.ixlalor.mobile.entities.isUpToDateDownloaded
import com.ixlalor.mobile.managers.DownloadManager2
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.pelteto.entities.Preview
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ItemOpener(
    private val previewStorage: PreviewStorage,
    private val downloadManager: DownloadManager2,
    private val itemRepository: ItemRepository2,
    private val userSession: UserSession,
) : ItemPreviewLoader {

    override fun loadPreview(
        itemId: String,
        preview: Preview?,
        force: Boolean,
        listener: ItemPreviewLoader.PreviewLoadListener,
    ) {
        itemRepository.getItemByLink(itemId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ item ->
                if (force || ViewerType.forResource(item, preview) == ViewerType.EXTERNAL) {
                    // A missing user, or a missing level anywhere in the configuration chain,
                    // counts as not blocked.
                    val blocked = userSession.user?.configuration?.secureMobile?.options?.blocked ?: false

                    if (blocked) {
                        listener.onCancel()
                        return@subscribe

                    } else if (!item.isReadable) {
                        listener.onCancel()
                        return@subscribe
                    }
                }
                when {
                    // A queued download comes before every storage check, so onCached is sent even
                    // when a cached copy exists.
                    downloadManager.isInQueue(item, preview) -> listener.onCached(item, preview, force)
                    preview == null -> {
                        // isStored is evaluated before the download check, so it runs for every
                        // null preview that reaches here.
                        if (previewStorage.isStored(item) && item.isUpToDateDownloaded) {
                            listener.onPreviewLoaded(item, null, force)
                        } else if (!previewStorage.hasEnoughSpace(item, preview)) {
                            listener.onNotEnoughSpaceToOpen()
                        } else {
                            listener.onPreviewFailed(item, preview, force)
                        }
                    }
                    // For a non-null preview, a cached copy that is not up to date falls through
                    // to the space check below.
                    previewStorage.isPreviewCached(
                        item,
                        preview
                    ) && item.isUpToDateDownloaded -> listener.onPreviewLoaded(item, preview, force)
                    // onPreviewFailed is sent only when storage reports enough space; otherwise
                    // the listener gets onNotEnoughSpaceToOpen.
                    previewStorage.hasEnoughSpace(item, preview) -> listener.onPreviewFailed(item, preview, force)
                    else -> listener.onNotEnoughSpaceToOpen()
                }
            }, { listener.onCancel() })
    }
}
