/*
 * Adapts a function into a Toolbar menu-item click listener that returns the function's Boolean
 * for each clicked item.
 */
package org.jetbrains.anko.sdk21.listeners

import android.view.MenuItem
import android.widget.Toolbar

class ToolbarMenuItemClickListener (
        private val menuItemClickFunction: (MenuItem) -> Boolean
): Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean = menuItemClickFunction(item)
}
