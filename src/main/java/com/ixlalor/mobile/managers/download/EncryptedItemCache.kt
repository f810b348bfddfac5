/*
 * Keeps items and their previews encrypted on disk in two places: a CACHE directory for new
 * content and a FILES directory for kept copies. Every read, write, move and delete goes through
 * one FileStore, which encrypts with the given AES key on top of a plain file engine. createStream
 * and createPreviewStream write only to CACHE, and moveToFiles and moveToCache shift an item
 * together with its previews between the two directories. Reads, loaders and stored-item deletes
 * look in FILES first and fall back to CACHE.
 */
package com.ixlalor.mobile.managers.download

import android.os.CancellationSignal
import app.storage.FileStore
import app.storage.StoredFile
import app.storage.io.EncryptedFileEngine
import app.storage.io.PlainFileEngine
import com.ixlalor.mobile.entities.isUpToDateDownloaded
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import javax.crypto.spec.SecretKeySpec

class EncryptedItemCache(cacheDirectory: File, filesDirectory: File, key: ByteArray) : PreviewStorage {

    /**
     * Keys that FileStore maps to the two root folders built in init.
     */
    private enum class StorageDirectory {
        FILES,
        CACHE
    }

    private val storage: FileStore<Item, StorageDirectory>

    init {
        // The raw key bytes are used as an AES key, and every stream the store opens passes
        // through EncryptedFileEngine wrapped around PlainFileEngine.
        val secretKey = SecretKeySpec(key, "AES")
        val encryptedIO = EncryptedFileEngine(PlainFileEngine(), secretKey)

        // Both directories share one engine and one key, so a file moved from one to the other
        // stays readable.
        storage = FileStore(hashMapOf(
                StorageDirectory.CACHE to File(cacheDirectory, "items"),
                StorageDirectory.FILES to File(filesDirectory, "items")
        ), encryptedIO, ItemKeyProvider())
    }

    override fun getAvailableBytes(): Long = storage.getAvailableBytes()

    override fun getCacheSize(): Long = storage.getDirectorySize(StorageDirectory.CACHE)

    override fun recreateCacheDirectory(): Boolean = storage.makeDirectory(StorageDirectory.CACHE)

    override fun recreateFilesDirectory(): Boolean = storage.makeDirectory(StorageDirectory.FILES)

    /**
     * Empties CACHE first, then FILES, and ignores what each call returns.
     */
    override fun clearAll() {
        storage.clearPublicDirectory(StorageDirectory.CACHE)
        storage.clearPublicDirectory(StorageDirectory.FILES)
    }

    override fun isPreviewInCache(item: Item, preview: Preview): Boolean =
            storage.existsWith(StorageDirectory.CACHE, item, preview)

    override fun deleteItemFromCache(item: Item): Boolean = storage.delete(StorageDirectory.CACHE, item)

    /**
     * The FILES copy is deleted (deleteItemFromFiles) when the item exists in FILES; otherwise the
     * CACHE one (deleteItemFromCache).
     */
    override fun deleteStoredItem(item: Item) = if (isInFiles(item)) deleteItemFromFiles(item) else deleteItemFromCache(item)

    override fun isInFiles(item: Item): Boolean = storage.exists(StorageDirectory.FILES, item)

    /**
     * The preview argument is ignored, and the comparison is strict: an item of 1,000,000 bytes
     * needs more than 2,150,000 available bytes.
     */
    override fun hasEnoughSpace(item: Item, preview: Preview?): Boolean {
        val spaceNeeded = item.size * 2.15f
        return spaceNeeded < getAvailableBytes()
    }

    fun deletePreviewFromFiles(item: Item, preview: Preview): Boolean = storage.deleteWith(StorageDirectory.FILES, item, preview)

    override fun hasPreview(item: Item, preview: Preview): Boolean = storage.existsWith(StorageDirectory.FILES, item, preview)

    override fun isCached(item: Item): Boolean = storage.exists(StorageDirectory.CACHE, item)

    override fun openStream(item: Item): InputStream =
            if (isInFiles(item)) storage.openForRead(StorageDirectory.FILES, item)
            else storage.openForRead(StorageDirectory.CACHE, item)

    override fun createStream(item: Item): OutputStream = storage.openForWrite(StorageDirectory.CACHE, item)

    /**
     * Moves the previews first and then the item, and the result reflects only the item move.
     */
    override fun moveToFiles(item: Item): Boolean = moveAll(StorageDirectory.CACHE, StorageDirectory.FILES, item)

    override fun deleteStoredPreview(item: Item, preview: Preview): Boolean =
            if (hasPreview(item, preview)) deletePreviewFromFiles(item, preview)
            else deletePreviewFromCache(item, preview)

    /**
     * Returns false without trying to move when the preview is not in CACHE.
     */
    override fun movePreviewToFiles(item: Item, preview: Preview): Boolean {
        var moved = false
        if (storage.existsWith(StorageDirectory.CACHE, item, preview)) {

            moved = storage.moveWith(StorageDirectory.CACHE, StorageDirectory.FILES, item, preview)
        }
        return moved
    }

    /**
     * Each preview present in the source directory is moved, and a failed preview move is not
     * reported. A null previews list skips this step, and the return value comes only from moving
     * the item itself.
     */
    private fun moveAll(from: StorageDirectory, to: StorageDirectory, item: Item): Boolean {
        item.previews?.forEach {
            if (storage.existsWith(from, item, it)) {
                storage.moveWith(from, to, item, it)
            }
        }
        return storage.move(from, to, item)
    }

    fun deleteItemFromFiles(item: Item): Boolean = storage.delete(StorageDirectory.FILES, item)

    /**
     * The loader reads from FILES when the item is there, and from CACHE otherwise.
     */
    override fun createPreviewLoader(item: Item, signal: CancellationSignal): StoredFile =
            when {
                isInFiles(item) -> storage.saveToPublicDirectory(StorageDirectory.FILES, item, signal)
                else -> storage.saveToPublicDirectory(StorageDirectory.CACHE, item, signal)
            }

    /**
     * True when the preview exists in either directory, with FILES checked first.
     */
    override fun isPreviewCached(item: Item, preview: Preview): Boolean = hasPreview(item, preview) || isPreviewInCache(item, preview)

    override fun deletePreviewFromCache(item: Item, preview: Preview): Boolean = storage.deleteWith(StorageDirectory.CACHE, item, preview)

    override fun isStored(item: Item): Boolean = isInFiles(item) || isCached(item)

    override fun createPreviewStream(item: Item, preview: Preview): OutputStream =
            storage.openForWriteWith(StorageDirectory.CACHE, item, preview)

    /**
     * A null preview checks the whole item in either directory against the item's own up-to-date
     * flag. Otherwise the check covers that preview in either directory and its own up-to-date
     * state.
     */
    override fun isItemPreviewUpToDate(item: Item, preview: Preview?): Boolean {
        return when (preview) {
            null -> isStored(item) && item.isUpToDateDownloaded
            else -> isPreviewCached(item, preview) && preview.isUpToDateDownloaded()
        }
    }

    override fun openPreviewStream(item: Item, preview: Preview): InputStream =
            if (hasPreview(item, preview)) storage.openForReadWith(StorageDirectory.FILES, item, preview)
            else storage.openForReadWith(StorageDirectory.CACHE, item, preview)

    /**
     * Mirrors moveToFiles, moving previews and then the item back from FILES to CACHE.
     */
    override fun moveToCache(item: Item) = moveAll(StorageDirectory.FILES, StorageDirectory.CACHE, item)
}
