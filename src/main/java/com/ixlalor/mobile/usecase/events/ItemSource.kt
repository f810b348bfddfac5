package com.ixlalor.mobile.usecase.events

import com.ixlalor.pelteto.entities.Item

interface ItemSource {

    /**
     * A suspend function; seen from Java it returns the Item or a suspension marker.
     */
    suspend fun fetchItem(): Item?
}
