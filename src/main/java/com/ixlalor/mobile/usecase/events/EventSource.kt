package com.ixlalor.mobile.usecase.events

import com.ixlalor.pelteto.entities.ShareEvent

interface EventSource {

    /**
     * A suspend function; seen from Java it returns the event list or a suspension marker.
     */
    suspend fun fetchShareEvents(): List<ShareEvent>
}
