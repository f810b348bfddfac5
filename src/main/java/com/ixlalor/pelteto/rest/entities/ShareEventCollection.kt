/*
 * Data class that passes its nullable list of share events to the Collection base constructor.
 */
package com.ixlalor.pelteto.rest.entities

import com.ixlalor.pelteto.entities.ShareEvent

@Suppress("unused")
data class ShareEventCollection(val collection: List<ShareEvent>?): Collection<ShareEvent>(collection)
