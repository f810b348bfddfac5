/*
 * Encodes an item, and optionally one of its previews, as a storage-scheme URI and reads it back
 * to open the matching stream from PreviewStorage. buildUri and parseUri must stay in step: the
 * path selects item or preview, and query parameters carry id, name, format and dimension. Only
 * those four values survive the round trip; everything else on the rebuilt Item and Preview is
 * left at its defaults.
 */
package com.ixlalor.mobile.ui.viewer.gallery

import android.net.Uri
import app.player.res.ResourceLoader
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import java.io.InputStream

internal class ItemUriDataSource(private val itemManager: PreviewStorage) : ResourceLoader {
    override fun open(resourceUri: Uri): InputStream? {
        val (item, preview) = ItemUriBuilder.parseUri(resourceUri)
        return if (preview == null) {
            itemManager.openStream(item)
        } else {
            itemManager.openPreviewStream(item, preview)
        }
    }

    /**
     * Claims only storage-scheme URIs, the kind buildUri produces.
     */
    override fun exists(resourceUri: Uri): Boolean = resourceUri.scheme == "storage"

    companion object ItemUriBuilder {
        fun buildUri(item: Item, preview: Preview? = null): Uri {
            val builder = Uri.Builder().scheme("storage")
            builder.appendQueryParameter("item_id", item.id)
            builder.appendQueryParameter("item_name", item.name)

            if (preview == null) {
                builder.path("/item")
            } else {
                builder.path("/preview")
                builder.appendQueryParameter("preview_format", preview.format)
                builder.appendQueryParameter("preview_dimension", preview.dimension?.name)
            }

            return builder.build()
        }

        fun parseUri(uri: Uri): Pair<Item, Preview?> {
            // Any other scheme fails with IllegalStateException.
            check(uri.scheme == "storage") { "Wrong scheme: ${uri.scheme}" }

            val item = Item()
            item.id = uri.getQueryParameter("item_id")
            item.name = uri.getQueryParameter("item_name")
            // Any path other than /item or /preview throws.
            return when (uri.path) {
                "/item" -> Pair(item, null)
                "/preview" -> {
                    val preview = Preview()
                    preview.format = uri.getQueryParameter("preview_format")
                    // The dimension is restored by enum name, for example "XL"; an unknown name
                    // throws IllegalArgumentException.
                    preview.dimension = uri.getQueryParameter("preview_dimension")?.let { Preview.PreviewDimension.valueOf(it) }
                    Pair(item, preview)
                }
                else -> error("Unknown path: ${uri.path}")
            }
        }
    }
}
