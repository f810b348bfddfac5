/*
 * Supplies the bubble text for a list position from its section letter. A contact row uses its
 * header's letter and a header row uses its own.
 */
package com.ixlalor.mobile.addressbook2

import com.ixlalor.mobile.addressbook.LetterHeaderItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class ContactAdapter(
    items: List<IFlexible<*>>? = null,
    hooks: Any? = null,
    stableIds: Boolean = false
) : FlexibleAdapter<IFlexible<*>>(items, hooks, stableIds) {

    override fun onCreateBubbleText(position: Int): String {
        // Any other item type at the position throws, so the list may hold only these two kinds of
        // item.
        return when (val item = getItem(position)) {
            is ContactItem -> "${item.header.letter}"
            is LetterHeaderItem -> "${item.letter}"
            else -> throw IllegalStateException("Incompatible item type")
        }
    }
}
