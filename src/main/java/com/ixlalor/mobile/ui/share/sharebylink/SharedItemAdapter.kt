/*
 * Shows items in a RecyclerView, one share_item row per item, binding the name, modification date,
 * size and type icon. setItems replaces the whole list and rebinds every row.
 */
package com.ixlalor.mobile.ui.share.sharebylink

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.entities.FileType
import com.ixlalor.mobile.entities.fileType
import com.ixlalor.mobile.ui.common.OverlayImageView
import com.ixlalor.mobile.util.ItemImageBinder
import com.ixlalor.mobile.util.formatDateTime
import com.ixlalor.mobile.util.getContext
import com.ixlalor.pelteto.entities.Item
import kotlinx.android.extensions.LayoutContainer

class SharedItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Item> = emptyList()

    fun setItems(items: List<Item>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Holders of any other type are skipped without binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ShareItemViewHolder)?.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.share_item, parent, false)
        return ShareItemViewHolder(view)
    }

    class ShareItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: Item) {
            itemView.findViewById<TextView>(ViewIds.nameTextView).text = item.name
            // A null modification date sets null text, which clears any value left from a recycled
            // row.
            itemView.findViewById<TextView>(ViewIds.dateTextView).text = item.lastModificationDate?.let { formatDateTime(it) }

            // Both branches set visibility because a recycled row keeps whatever an earlier item
            // set. The lookups are null-safe, so a layout without the size view is skipped.
            if (item.fileType == FileType.FOLDER) {
                itemView.findViewById<TextView>(ViewIds.sizeTextView)?.visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.sizeTextView)?.text = null
            } else {
                itemView.findViewById<TextView>(ViewIds.sizeTextView)?.visibility = View.VISIBLE
                // formatShortFileSize gives a short readable size such as "1.2 MB", which is then
                // wrapped in the size_with_format string.
                itemView.findViewById<TextView>(ViewIds.sizeTextView)?.text = getContext().getString(R.string.size_with_format, Formatter.formatShortFileSize(getContext(), item.size))
            }
            ItemImageBinder.bindItemImage(itemView.findViewById<OverlayImageView>(ViewIds.typeIcon), item)
        }
    }
}
