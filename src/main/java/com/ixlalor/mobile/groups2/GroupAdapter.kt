/*
 * Supplies the fast-scroller bubble text for a list that mixes group rows and letter headers.
 */
package com.ixlalor.mobile.groups2

import com.ixlalor.mobile.addressbook.LetterHeaderItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class GroupAdapter(items: List<IFlexible<*>>? = null, listeners: Any? = null, stableIds: Boolean = false) : FlexibleAdapter<IFlexible<*>>(items, listeners, stableIds) {

    override fun onCreateBubbleText(position: Int): String {
        // A group row shows its header's letter, so every row in a section shows the same bubble.
        // Any other item type throws.
        return when (val item = getItem(position)) {
            is GroupItem -> item.header.letter.toString()
            is LetterHeaderItem -> item.letter.toString()
            else -> throw IllegalStateException("Incompatible item type")
        }
    }
}
