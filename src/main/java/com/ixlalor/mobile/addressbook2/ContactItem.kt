/*
 * Wraps a contact as a list row filed under a letter header and fills the contact_item layout for
 * it. The adapter calls createViewHolder once per view and bindViewHolder for each position, which
 * hands the contact to the holder. The holder sets the name, email and company views and dims the
 * row when the contact is not open. Equality and hash come from the contact alone, so two items
 * for the same contact match even under different headers.
 */
package com.ixlalor.mobile.addressbook2

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.addressbook.LetterHeaderItem
import com.ixlalor.mobile.util.getRequiredDrawable
import com.ixlalor.mobile.util.getContext
import com.ixlalor.pelteto.entities.Contact
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.contact_item.*

class ContactItem(val contact: Contact, letter: LetterHeaderItem) :
    AbstractSectionableItem<ContactItem.ContactViewHolder, LetterHeaderItem>(letter) {

    override fun equals(other: Any?): Boolean =
        other is ContactItem && contact == other.contact

    override fun hashCode(): Int {
        return contact.hashCode()
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ContactViewHolder =
        ContactViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ContactViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder?.bindContact(contact)
    }

    override fun getLayoutRes() = R.layout.contact_item

    class ContactViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) :
        FlexibleViewHolder(view, adapter), LayoutContainer {
        override val containerView: View = view

        fun bindContact(contact: Contact) {
            tvContactName?.text = buildNameText(contact)

            tvContactEmail?.text = contact.email

            // A null or blank company hides the view. The else branch must restore visibility
            // because holders are reused between rows.
            if (contact.company.isNullOrBlank()) {
                companyTextView?.visibility = View.GONE
            } else {
                companyTextView?.visibility = View.VISIBLE
                companyTextView?.text = contact.company
            }

            tvContactName?.isEnabled = contact.isOpen
            tvContactEmail?.isEnabled = contact.isOpen
            imageView?.isEnabled = contact.isOpen

            // The background is set on every bind for the same reuse reason, and isOpen picks the
            // active or inactive drawable.
            itemView.background = getRequiredDrawable(this.getContext(), 
                if (contact.isOpen) {
                    R.drawable.addressbook_item_background
                } else {
                    R.drawable.addressbook_item_background_inactive
                }
            )
        }

        /**
         * Builds the name with only the last name in bold. For first name "Ann" and last name
         * "Lee" the text is "Ann Lee", with the span covering offsets 4 to 7. A missing part drops
         * its text and the space between them.
         */
        private fun buildNameText(contact: Contact): Spannable = SpannableStringBuilder().apply {
            val hasFirstname: Boolean = !contact.firstName.isNullOrBlank()
            if (hasFirstname) {
                append(contact.firstName)
            }

            if (!contact.lastName.isNullOrBlank()) {
                if (hasFirstname) {
                    append(' ')
                }
                // The start offset is taken before appending, so the span covers exactly the last
                // name.
                val length: Int = length
                append(contact.lastName)
                setSpan(boldSpan, length, length + contact.lastName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    companion object {
        /**
         * One span instance is shared by the name text of every row.
         */
        private val boldSpan = StyleSpan(Typeface.BOLD)
    }
}
