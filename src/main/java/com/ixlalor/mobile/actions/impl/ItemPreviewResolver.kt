/*
 * Decides how an item should be opened and reports exactly one outcome to the callback. The order
 * of the checks matters: folders, then a PDF preview, then media types, then PDF files are all
 * resolved before any readability, lock or mobile-block check. So only other item types can be
 * refused for being unreadable, locked or blocked.
 */
package com.ixlalor.mobile.actions.impl

import com.ixlalor.mobile.entities.FileType
import com.ixlalor.mobile.entities.fileType
import com.ixlalor.mobile.entities.isLocked
import com.ixlalor.mobile.entities.isPdf
import com.ixlalor.mobile.entities.isReadable
import com.ixlalor.mobile.usecase.item.ItemPreviewAction
import com.ixlalor.mobile.util.isVersion4
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import com.ixlalor.pelteto.entities.User

class ItemPreviewResolver(private val user: User) : ItemPreviewAction {
    /**
     * Resolves how the item can be opened according to its properties.
     */
    override fun resolveAction(item: Item, callback: ItemPreviewAction.Callback) {
        if (item.fileType == FileType.FOLDER) {
            callback.onFolder()
            return
        }
        // An item with a PDF preview resolves here even when it is locked or unreadable, because
        // the access checks come later.
        val pdfPreview = item.previews?.find { it.isPdf }
        if (pdfPreview != null) {
            // preview available, open it!
            if (pdfPreview.status == Preview.PreviewStatus.DONE) {
                callback.onPreview(pdfPreview)
                return
            } else {
                callback.onPreviewPending()
                return
            }
        }
        // media files
        val contentType = item.contentType
        if (contentType.startsWith("audio/") || contentType.startsWith("image/") || contentType.startsWith("video/")) {
            callback.onMedia()
            return
        }

        if (item.fileType == FileType.PDF) {
            callback.onOpen()
            return
        }

        if (!item.isReadable) {
            callback.onNotReadable()
            return
        }

        // is my lock?
        if (item.isLocked) {
            // On a version 4 workspace any lock refuses opening, even the user's own; otherwise
            // only a lock held by someone else does.
            if (user.workspace.isVersion4() || !item.lock.isMine) {
                // cannot open it
                callback.onLocked()
                return
            }
        }

        // A missing configuration, secureMobile or options counts as not blocked.
        val blockedMobile = user.configuration?.secureMobile?.options?.blocked ?: false
        if (blockedMobile) {
            // cannot open it
            callback.onBlocked()
            return
        }

        // Everything seems good, open it!
        callback.onOpen()
    }
}
