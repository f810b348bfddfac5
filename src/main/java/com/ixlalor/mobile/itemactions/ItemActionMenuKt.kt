/*
 * Extension functions that drive the item-action overflow menu. resetMenu inflates the menu
 * resource and hides every entry. showActions then shows only the entries whose ItemAction is in
 * the given set. resetMenu has to run first because showActions only sets visibility for the
 * twelve ids it names, so any other item in the menu stays hidden.
 */
package com.ixlalor.mobile.itemactions

import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.entities.ItemAction
import com.ixlalor.mobile.ui.common.OverflowMenuView

internal fun OverflowMenuView.resetMenu() {
    inflateMenu(R.menu.item_action_menu, R.drawable.ic_overflow_button_black_24dp)

    // The loop hides items by index, so every item starts invisible, including any that
    // showActions never touches.
    for (i in 0 until menu.size()) {
        menu.getItem(i).isVisible = false
    }
}

/**
 * Each entry's visibility is a plain membership test. An empty set leaves all twelve entries
 * hidden, and set values with no matching item here are ignored. Each id must exist in the
 * inflated menu.
 */
internal fun OverflowMenuView.showActions(itemActions: Set<ItemAction>) {
    menu.findItem(R.id.item_action_rename).isVisible = itemActions.contains(ItemAction.RENAME)
    menu.findItem(R.id.item_action_download).isVisible = itemActions.contains(ItemAction.DOWNLOAD)
    menu.findItem(R.id.item_action_delete).isVisible = itemActions.contains(ItemAction.DELETE)

    menu.findItem(R.id.item_action_lock).isVisible = itemActions.contains(ItemAction.LOCK)
    menu.findItem(R.id.item_action_unlock).isVisible = itemActions.contains(ItemAction.UNLOCK)
    menu.findItem(R.id.item_action_share_by_link).isVisible =
        itemActions.contains(ItemAction.SHARE_BY_LINK)

    menu.findItem(R.id.item_action_synchronize).isVisible =
        itemActions.contains(ItemAction.SYNCHRONIZE)
    menu.findItem(R.id.item_action_desynchronize).isVisible =
        itemActions.contains(ItemAction.DESYNCHRONIZE)

    menu.findItem(R.id.item_action_open_with).isVisible = itemActions.contains(ItemAction.OPEN_WITH)
    menu.findItem(R.id.item_action_move).isVisible = itemActions.contains(ItemAction.MOVE)
    menu.findItem(R.id.item_action_add_favorite).isVisible =
        itemActions.contains(ItemAction.ADD_FAVORITE)
    menu.findItem(R.id.item_action_remove_favorite).isVisible =
        itemActions.contains(ItemAction.REMOVE_FAVORITE)
}
