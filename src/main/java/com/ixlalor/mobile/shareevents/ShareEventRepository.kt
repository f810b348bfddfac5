/*
 * Keeps a set of read share-event ids in a key-value store and fetches share events along with
 * their items. fetchEvents suspends on the first event page and cancels the call if the coroutine
 * is cancelled. It then loads the items the events name, page by page, attaches each item to its
 * event and stores the items through the pager before returning the events.
 */
package com.ixlalor.mobile.shareevents

import android.annotation.SuppressLint
import app.pelteto.api.PelteToApi
import app.net.call.ApiCall
import app.prefs.KeyValueStore
import com.ixlalor.mobile.data.common.QueryRepository
import com.ixlalor.mobile.items.ItemQuery
import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.mobile.util.ContinuationCallback
import com.ixlalor.mobile.util.PageObservables
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.ShareEvent
import com.ixlalor.pelteto.rest.entities.PaginatedCollection
import kotlinx.coroutines.suspendCancellableCoroutine

private const val KEY_READ_SHARE_EVENT = "KEY_READ_SHARE_EVENT"

class ShareEventRepository(
    private val restClient: PelteToApi,
    private val pager: QueryRepository<Item, ItemQuery, ItemSortOrder>,
    private val settings: KeyValueStore
) : ShareEventSource {

    override fun getIds(): Set<String> =
        settings.getStringSet(KEY_READ_SHARE_EVENT) ?: emptySet()

    /**
     * Adds to the stored set; an empty input writes the set back unchanged.
     */
    override fun addIds(ids: Set<String>) {
        getIds().plus(ids)
            .let { settings.putStringSet(KEY_READ_SHARE_EVENT, it) }
    }

    override fun setIds(ids: Set<String>) {
        // Removes the given ids from the stored set rather than replacing it, e.g. stored {a, b}
        // with input {b} leaves {a}.
        getIds().minus(ids)
            .let { settings.putStringSet(KEY_READ_SHARE_EVENT, it) }
    }

    @SuppressLint("CheckResult")
    override suspend fun fetchEvents(): List<ShareEvent> {
        val call = restClient.listEvents()
        val page = suspendCancellableCoroutine<PaginatedCollection<ShareEvent>> { cont ->
            cont.invokeOnCancellation(CancelOnFailure(call))
            call.enqueue(ContinuationCallback(cont) as ApiCall.ApiCallback<PaginatedCollection<ShareEvent>>)
        }

        // Only this single page of events is read.
        val shareEvents = page.collection
        // Events without an item id are left out of the item request.
        val itemIds = shareEvents.mapNotNull { it.itemId }
        PageObservables.collectAllPages(restClient.listItemsByTokens(itemIds)) { restClient.listItemsInFolder(it) }
            .flatMap { items ->
                // attach the matching item (or null) to each event
                shareEvents.forEach { event -> event.item = items.find { it.id == event.itemId } }
                // store all loaded items
                pager.insert(items, null, true)
            }.blockingGet()

        return shareEvents
    }

}
