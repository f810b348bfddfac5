/*
 * Returns the item whose link was saved under the notification-click key. The key is deleted in
 * every case, so each click is used at most once.
 */
package com.ixlalor.mobile.shareevents2

import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.mobile.usecase.events.ItemSource
import com.ixlalor.pelteto.entities.Item
import app.prefs.KeyValueStore

/**
 * Item source for click event notification
 */
class ClickedItemProvider(private val itemRepository: ItemRepository2, private val keyValueStore: KeyValueStore) :
    ItemSource {
    override suspend fun fetchItem(): Item? {
        var item: Item? = null
        try {
            // blockingGet waits for the repository inside this suspend function. Any exception
            // leaves the result null.
            keyValueStore.getString("KEY_SHARE_EVENT_ITEM_ID_NOTIFICATION_CLICK")?.let {
                item = itemRepository.getItemByLink(it).blockingGet()
            }
        } catch (ignored: Exception) {
        } finally {
            keyValueStore.remove("KEY_SHARE_EVENT_ITEM_ID_NOTIFICATION_CLICK")
        }

        return item
    }
}
