/*
 * Describes an image to load for an item and an optional preview, with flags for removing an
 * existing file and for loading an older version.
 */
package com.ixlalor.mobile.entities

import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import java.util.UUID

data class ImageResource(
        val item: Item,
        val preview: Preview?,
        val removeFileIfExists: Boolean = false,
        val tryLoadOldVersion: Boolean = false){

    /**
     * Joins sha1, eTag and the old-version flag, so the current and old versions get different
     * ids. If either hash is null, a random UUID makes every call return a different id.
     */
    fun getUniqueId() : String =
            if (item.sha1 !== null && preview?.eTag !== null)
               item.sha1 + preview.eTag + tryLoadOldVersion
            else
                UUID.randomUUID().toString()
}
