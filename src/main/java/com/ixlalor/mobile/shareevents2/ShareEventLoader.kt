package com.ixlalor.mobile.shareevents2

import com.ixlalor.mobile.shareevents.ShareEventSource
import com.ixlalor.mobile.usecase.events.EventSource
import com.ixlalor.pelteto.entities.ShareEvent

/**
 * Event source backed by the share event repository
 */
class ShareEventLoader(private val shareEventRepository: ShareEventSource) : EventSource {

    override suspend fun fetchShareEvents(): List<ShareEvent> {
        val readEventIds = shareEventRepository.getIds()
        val shareEvents: List<ShareEvent> = shareEventRepository.fetchEvents()
        // An event counts as read when its id is among the stored ids.
        shareEvents.forEach { it.isRead = readEventIds.contains(it.id) }

        val notDeletedShareEvents = shareEvents.filter { it.item != null }
        val notDeletedShareEventIds = notDeletedShareEvents.mapNotNull { it.id }

        // Keeps only the stored ids that belong to none of the listed events with an item
        // and writes them back.
        val unreadShareEventIds: List<String> = readEventIds.filterNot {
            notDeletedShareEventIds.contains(it)
        }
        shareEventRepository.setIds(unreadShareEventIds.toSet())
        // Every fetched event is returned, including those without an item. The item filter only
        // decides which ids are written back.
        return shareEvents
    }
}
