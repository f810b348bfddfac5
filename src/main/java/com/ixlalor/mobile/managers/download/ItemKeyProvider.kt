/*
 * Names stored item files by item id: both the file and the directory use the id, a Preview adds
 * its format and dimension, and the public name is the item's name.
 */
package com.ixlalor.mobile.managers.download

import app.storage.FileNamer
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview

/**
 * Provides the file names of items
 */
class ItemKeyProvider : FileNamer<Item> {
    override fun getFileName(item: Item) = item.id
    override fun getDirectoryName(item: Item) = item.id
    /**
     * Any resource that is not a Preview throws IllegalArgumentException.
     */
    override fun getFileNameWith(item: Item, resource: Any): String {
        return if (resource is Preview)
            "${item.id}_${resource.format}_${resource.dimension}"
        else throw IllegalArgumentException("Unknown resource ${resource.javaClass}")
    }

    override fun getPublicFileName(item: Item) = item.name
}
