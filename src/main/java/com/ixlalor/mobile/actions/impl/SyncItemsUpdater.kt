/*
 * Deletes a batch of items together with the items that share each one's hash, then removes their
 * locally stored copies. The lookup-and-unsync step runs in a Single on subscription and blocks on
 * each repository fetch. Its expanded set feeds the repository delete, and only after that
 * completes are previews or stored items removed from preview storage. Synced inputs, and synced
 * hash matches of unsynced inputs, are unsynced before deletion.
 */
package com.ixlalor.mobile.actions.impl

import com.ixlalor.mobile.items2.ItemBatchDeleter
import com.ixlalor.mobile.entities.ids
import com.ixlalor.mobile.entities.isMainImage
import com.ixlalor.mobile.entities.isMp4
import com.ixlalor.mobile.entities.isPdf
import com.ixlalor.mobile.entities.isSync
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.mobile.managers.SelectionManager
import com.ixlalor.mobile.items.ItemQuery
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

class SyncItemsUpdater(
        private val itemRepository: ItemRepository2,
        private val localManager: PreviewStorage,
        private val syncManager: SelectionManager
) : ItemBatchDeleter {

    override fun deleteItems(items: List<Item>): Completable {

        val expanded = Single.fromCallable(Callable {
                        // Synced input items are unsynced before any link lookup.
                        syncManager.unsyncItems(
                                items.filter { it.isSync }.toSet()
                        )

                        // Hash matches are added to a set seeded with the inputs, so entries that
                        // Item's equality treats as equal appear once.
                        val expanded = items.toMutableSet()
                        for (item in items) {
                            val links = itemRepository.fetch(
                                    ItemQuery.ItemsByHashQuery(item.id), null, SortOrder.ASC
                            ).blockingGet()

                            // A null result leaves only the item itself in the set.
                            if (links != null)   {
                                expanded.addAll(links)

                                // Synced links of unsynced items are unsynced here. Synced inputs
                                // were already handled above.
                                if (!item.isSync) {
                                    syncManager.unsyncItems(
                                            links.filter { it.isSync }.toSet()
                                    )
                                }
                            }
                        }
                        expanded
                })
                .flatMapCompletable { items ->
                    itemRepository.deleteItems(items.ids())
                            .andThen(
                                    Completable.fromAction {
                                        items.map { it ->
                                            val preview = when {
                                                // The preview is chosen by content type: images
                                                // prefer the main image and fall back to PDF, audio
                                                // and video use MP4, and everything else uses PDF.
                                                // Example: an image/png item with only a PDF preview
                                                // has that PDF preview deleted.
                                                it.contentType.startsWith("image/") ->
                                                    it.previews?.find(Preview::isMainImage)
                                                            ?: it.previews?.find(Preview::isPdf)
                                                it.contentType.startsWith("audio/") || it.contentType.startsWith("video/") ->
                                                    it.previews?.find(Preview::isMp4)
                                                else ->
                                                    it.previews?.find(Preview::isPdf)
                                            }

                                            // With no matching preview, the whole stored item is
                                            // removed instead.
                                            if (preview != null) {
                                                localManager.deleteStoredPreview(it, preview)
                                            } else {
                                                localManager.deleteStoredItem(it)
                                            }
                                        }
                                    }
                            )
                }

        // Nothing runs until the returned Completable is subscribed, and a failed repository
        // delete skips the local cleanup.
        return expanded

    }

}
