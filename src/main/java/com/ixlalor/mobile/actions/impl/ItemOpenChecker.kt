package com.ixlalor.mobile.actions.impl

import com.ixlalor.mobile.entities.isLocked
import com.ixlalor.mobile.entities.isReadable
import com.ixlalor.mobile.items2.ItemOpener
import com.ixlalor.mobile.util.isVersion4
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.User

class ItemOpenChecker(private val user: User) : ItemOpener {
    /**
     * Checks whether the item can be opened according to its properties.
     */
    override fun openItem(item: Item, listener: ItemOpener.ItemOpenListener) {
        // Checks run in this order: readability, then lock, then mobile blocking. The first one
        // that fails decides the callback.
        if (!item.isReadable) {
            listener.onNotReadable()
            return
        }

        // is my lock?
        if (item.isLocked) {
            // On version 4 workspaces any locked item is refused, including the user's own.
            if (user.workspace.isVersion4() || !item.lock.isMine) {
                // cannot open it
                listener.onItemLocked()
                return
            }
        }

        // A missing configuration at any level counts as not blocked.
        val blockedMobile = user.configuration?.secureMobile?.options?.blocked ?: false
        if (blockedMobile) {
            // cannot open it
            listener.onAccessForbidden()
            return
        }

        // Everything seems good, open it!
        listener.onCanOpen()
    }
}
