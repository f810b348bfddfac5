/*
 * Treats an item as editable only in a version-4 workspace and only when it is the own-files root:
 * the id of the single matching root item, or "root" when zero or several match.
 */
package com.ixlalor.mobile.actions.impl

import com.ixlalor.mobile.items2.ItemEditableChecker
import com.ixlalor.mobile.entities.isMyFiles
import com.ixlalor.mobile.util.isVersion4
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.User

class WorkspaceRootChecker(
        private val user: User
) : ItemEditableChecker {

    override fun isEditable(item: Item): Boolean {
        return user.workspace.isVersion4() && item.id == user.rootItems.orEmpty().filter(Item::isMyFiles).let {
            if (it.size != 1) "root" else it.first().id
        }
    }

}
