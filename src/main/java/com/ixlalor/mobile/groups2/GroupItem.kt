/*
 * Represents one group as a list row that belongs to a letter section. It binds the group's name
 * and a pluralized contact count into the group_item layout through its own view holder.
 */
package com.ixlalor.mobile.groups2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.addressbook.LetterHeaderItem
import com.ixlalor.mobile.util.getContext
import com.ixlalor.pelteto.entities.Group
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import kotlinx.android.extensions.LayoutContainer

class GroupItem(
        val group: Group,
        header: LetterHeaderItem
) : AbstractSectionableItem<GroupItem.GroupViewHolder, LetterHeaderItem>(header) {

    /**
     * Equality and hash use only the group, so the header object never affects whether two items
     * match.
     */
    override fun equals(other: Any?): Boolean {
        return other is GroupItem && group == other.group
    }

    override fun hashCode(): Int {
        return group.hashCode()
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): GroupViewHolder {
        return GroupViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: GroupViewHolder?, position: Int, payloads: List<Any>?) {
        // A null holder is skipped. Position and payloads are ignored, so the whole row is rebound
        // each time.
        holder?.run {
            bindGroup(group)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.group_item
    }

    class GroupViewHolder(
            override val containerView: View,
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ) : FlexibleViewHolder(containerView, adapter), LayoutContainer {

        fun bindGroup(group: Group) {
            containerView.findViewById<TextView>(ViewIds.tvGroupName).text = group.name
            // The count, converted to Int, both picks the plural form and fills in the number. For
            // example, in English 1 uses the "one" form and 5 uses the "other" form.
            containerView.findViewById<TextView>(ViewIds.tvGroupContactsNumber).text =
                    getContext().resources.getQuantityString(R.plurals.contact_number, group.count.toInt(), group.count.toInt())
        }
    }
}
