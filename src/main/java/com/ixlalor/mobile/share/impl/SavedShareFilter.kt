/*
 * Restores the share filter saved under a fixed key, or returns null when nothing is stored.
 */
package com.ixlalor.mobile.share.impl

import app.prefs.KeyValueStore
import com.ixlalor.mobile.entities.ShareFilter
import com.ixlalor.mobile.share.ShareFilterProvider

class SavedShareFilter(
        private val store: KeyValueStore
) : ShareFilterProvider {

    override fun execute(): ShareFilter? {
        val key = store.getString("KEY_SHARE_FILTER_NAME")
        // valueOf throws IllegalArgumentException if the stored name matches no ShareFilter
        // constant.
        return key?.let { ShareFilter.valueOf(it) }
    }
}
