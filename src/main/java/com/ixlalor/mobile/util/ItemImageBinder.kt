/*
 * Fills an OverlayImageView for either a single Item or a Sharing. It takes the fallback glyph and
 * tint from ItemIcons, requests the small (XS) preview through loadImage, and finally applies a
 * color filter. The overlay flag and overlay drawable are set on every path, so state from an
 * earlier bind on the same view is overwritten.
 */
package com.ixlalor.mobile.util

import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.entities.isLocked
import com.ixlalor.mobile.entities.isSyncDownloaded
import com.ixlalor.mobile.entities.toImageResource
import com.ixlalor.mobile.entities.SharingExtensionKt
import com.ixlalor.mobile.ui.common.OverlayImageView
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import com.ixlalor.pelteto.entities.Sharing
import com.ixlalor.pelteto.entities.SharingType
import com.amulyakhare.textdrawable.TextDrawable
import org.jetbrains.anko.dip

object ItemImageBinder {

    /**
     * The selected glyph is used only when the item is both selected and not locked. The selected
     * tint, however, follows selected alone. For example, a locked, selected PDF keeps the normal
     * PDF glyph but gets the selected tint.
     */
    fun bindItemImage(imageView: OverlayImageView, item: Item, selected: Boolean = false) {
        val selectedAndNotLockedOrUploading = (selected && !item.isLocked)
        val defaultDrawable = if (selectedAndNotLockedOrUploading) {
            ItemIcons.getSelectedFileIcon(item)
        } else {
            ItemIcons.getFileIcon(item)
        }
        val colorRes = if (selected) {
            ItemIcons.getSelectedFileIconTint(item)
        } else {
            ItemIcons.getFileIconTint(item)
        }

        // Locked items show the view's overlay. Others clear it.
        imageView.overlayEnabled = item.isLocked

        val drawable = getRequiredDrawable(imageView.context, defaultDrawable)
        val imageResource = item.toImageResource(Preview.PreviewDimension.XS)

        // An old-version request is built only for a sync-downloaded item whose first request is
        // not already the old version. It is passed to error(), so a failed preview load retries
        // with the old version. In every other case error() gets null.
        val backupImageRequestBuilder = when {
            imageResource.item.isSyncDownloaded && !imageResource.tryLoadOldVersion -> {
                imageView.context.loadImage(item.toImageResource(Preview.PreviewDimension.XS, tryLoadOldVersion = true), drawable)
            }
            else -> null
        }
        imageView.context.loadImage(imageResource, drawable).error(backupImageRequestBuilder).into(imageView)

        // The filter is set after the load request, so it tints whatever the request finally
        // shows.
        imageView.setColorFilter(imageView.context.getColorCompat(colorRes))
    }

    /**
     * A sharing with null or no items shows its type icon in the folder color with no overlay.
     * Otherwise it shows the first item's preview. Collaborative and drop-box sharings override
     * that item's own file glyph.
     */
    fun bindSharingImage(imageView: OverlayImageView, sharing: Sharing) {
        if (sharing.items.isNullOrEmpty()) {
            imageView.setImageResource(SharingExtensionKt.getTypeIconRes(sharing))
            imageView.setColorFilter(imageView.context.getColorCompat(R.color.type_icon_folder))
            imageView.overlayEnabled = false
        } else {
            val firstItem = sharing.items.first()
            val drawableId = when {
                sharing.type == SharingType.COLLABORATIVE -> R.drawable.ic_folder_collaboration_black_24dp
                sharing.type == SharingType.DROP_BOX -> R.drawable.ic_folder_dropbox_black_24dp
                else -> ItemIcons.getFileIcon(firstItem)
            }
            val drawable = imageView.context.getDrawable(drawableId)

            val imageResource = firstItem.toImageResource(Preview.PreviewDimension.XS)
            val defaultImageRequestBuilder = imageView.context.loadImage(imageResource, drawable)
            imageView.context.loadImage(imageResource, drawable).error(defaultImageRequestBuilder).into(imageView)

            imageView.setColorFilter(imageView.context.getColorCompat(ItemIcons.getFileIconTint(firstItem)))

            // With more than one item, the overlay shows the item count as text at 18 dip. For
            // example, three items draw "3". With exactly one item the overlay is turned off.
            if (sharing.items.size > 1) {
                imageView.overlayEnabled = true
                imageView.overlayDrawable = TextDrawable.builder().beginConfig().apply {
                    fontSize(imageView.context.dip(18))
                }.endConfig().buildRect(sharing.items.size.toString(), 0)
            } else {
                imageView.overlayEnabled = false
            }
        }
    }
}
