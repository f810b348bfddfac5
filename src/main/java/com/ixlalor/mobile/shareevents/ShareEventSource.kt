package com.ixlalor.mobile.shareevents

import com.ixlalor.pelteto.entities.ShareEvent

interface ShareEventSource {

    /**
     * Suspending call: it may return the coroutine suspension marker instead of the list.
     */
    suspend fun fetchEvents(): List<ShareEvent>

    fun getIds(): Set<String>

    fun setIds(ids: Set<String>)

    fun addIds(ids: Set<String>)
}
