/*
 * Starts from every ShareFilter value and removes the collaborative and drop-folder filters for
 * some users, returning what remains.
 */
package com.ixlalor.mobile.share.impl

import com.ixlalor.mobile.entities.ShareFilter
import com.ixlalor.mobile.share.ShareFilterSource
import com.ixlalor.mobile.util.isVersion4
import com.ixlalor.pelteto.entities.User

class AllowedShareFilters(
        private val user: User
) : ShareFilterSource {

    override fun execute(): Set<ShareFilter> {
        val filters = ShareFilter.values().toMutableSet()
        val workspace = user.workspace
        // Either condition alone removes both filters; any other user type in a non-version-4
        // workspace keeps every value.
        if (workspace.isVersion4() || user.type == "CONTACT") {
            filters -= setOf(ShareFilter.COLLABORATIVE, ShareFilter.DROP_FOLDER)
        }
        return filters
    }
}
