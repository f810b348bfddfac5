package com.ixlalor.mobile.share.impl

import app.prefs.a_2
import com.ixlalor.mobile.entities.ShareFilter
import com.ixlalor.mobile.share.ShareFilterProvider

class SavedShareFilter(
        private val store: a_2
) : ShareFilterProvider {

    override fun execute(): ShareFilter? {
        val key = store.g("KEY_SHARE_FILTER_NAME")
        // Gives null when no name is saved. A saved name that matches no ShareFilter makes valueOf
        // throw.
        return key?.let { ShareFilter.valueOf(it) }
    }
}
