/*
 * Feeds a RecyclerView with a list of items, optionally preceded by a single sort header row that
 * appears only while the list is non-empty. Each state property (items, selection, upload and
 * download progress maps, sync set) builds a DiffUtil diff from the current values in its setter.
 * It then assigns the new value and dispatches the diff through a callback that shifts positions
 * past the header. Binding reads all of this shared state for every row and hands it to
 * ItemViewHolder. HeaderViewHolder shows the current sort choice and reports taps to the same
 * listener.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.itemlist.ItemViewHolder
import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.mobile.ui.common.VectorDrawableTextView
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SortOrder
import kotlinx.android.extensions.LayoutContainer

class FileExplorerAdapter(
    private val checkable: Boolean = false,
    private val headerShown: Boolean = false,
    private val highlightedId: String? = null,
    private val compactMode: Boolean = true
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    // Diff positions refer to the items list; shift them by one when the header row is shown.
    private val updateCallback = object : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            notifyItemRangeChanged(if (headerShown) position + 1 else position, count, payload)
        }

        override fun onInserted(position: Int, count: Int) {
            notifyItemRangeInserted(if (headerShown) position + 1 else position, count)
        }

        // Both endpoints shift by one when the header is shown; every diff here passes detectMoves
        // as false, so these dispatches report inserts and removals rather than moves.
        override fun onMoved(fromPosition: Int, toPosition: Int) {
            notifyItemMoved(if (headerShown) fromPosition + 1 else fromPosition, if (headerShown) toPosition + 1 else toPosition)
        }

        override fun onRemoved(position: Int, count: Int) {
            notifyItemRangeRemoved(if (headerShown) position + 1 else position, count)
        }
    }

    var items: List<Item> = emptyList()
        set(value) {
            // The diff is computed before the field is assigned because the old-side arguments are
            // read through the current property values; assigning first would diff the new state
            // against itself.
            val diffResult = DiffUtil.calculateDiff(
                ItemDiffCallback(
                    oldItems = items,
                    newItems = value,
                    oldSelection = selectedItems,
                    oldUploadProgress = uploadProgress,
                    oldDownloadProgress = downloadProgress,
                    oldHighlighted = syncInProgressItems
                ), false
            )
            // Captured before the assignment, since afterwards items already returns the new list.
            val wasEmpty = items.isEmpty()
            field = value
            // With a header, getItemCount counts the header only for a non-empty list, so going
            // from 0 to 3 items changes the count from 0 to 4; the diff would report only 3
            // inserts at positions 1 to 3 and miss the header, so the whole list is refreshed
            // instead.
            if (headerShown && wasEmpty != value.isEmpty()) {
                notifyDataSetChanged()
            } else {
                diffResult.dispatchUpdatesTo(updateCallback)
            }
        }

    var selectedItems: Set<Item> = emptySet()
        set(value) {
            // Same order as the items setter, but the item count never changes here, so the header
            // needs no special case.
            val diffResult = DiffUtil.calculateDiff(
                ItemDiffCallback(
                    oldItems = items,
                    oldSelection = selectedItems,
                    newSelection = value,
                    oldUploadProgress = uploadProgress,
                    oldDownloadProgress = downloadProgress,
                    oldHighlighted = syncInProgressItems
                ), false
            )
            field = value
            diffResult.dispatchUpdatesTo(updateCallback)
        }

    /**
     * Keyed by item id and looked up with item.id when a row is bound.
     */
    var uploadProgress: Map<String, io.reactivex.Observable<Float>> = emptyMap()
        set(value) {
            val diffResult = DiffUtil.calculateDiff(
                ItemDiffCallback(
                    oldItems = items,
                    oldSelection = selectedItems,
                    oldUploadProgress = uploadProgress,
                    newUploadProgress = value,
                    oldDownloadProgress = downloadProgress,
                    oldHighlighted = syncInProgressItems
                ), false
            )
            field = value
            diffResult.dispatchUpdatesTo(updateCallback)
        }

    var downloadProgress: Map<String, io.reactivex.Observable<Float>> = emptyMap()
        set(value) {
            val diffResult = DiffUtil.calculateDiff(
                ItemDiffCallback(
                    oldItems = items,
                    oldSelection = selectedItems,
                    oldUploadProgress = uploadProgress,
                    oldDownloadProgress = downloadProgress,
                    newDownloadProgress = value,
                    oldHighlighted = syncInProgressItems
                ), false
            )
            field = value
            diffResult.dispatchUpdatesTo(updateCallback)
        }

    var syncInProgressItems: Set<Item> = emptySet()
        set(value) {
            val diffResult = DiffUtil.calculateDiff(
                ItemDiffCallback(
                    oldItems = items,
                    oldSelection = selectedItems,
                    oldUploadProgress = uploadProgress,
                    oldDownloadProgress = downloadProgress,
                    oldHighlighted = syncInProgressItems,
                    newHighlighted = value
                ), false
            )
            field = value
            diffResult.dispatchUpdatesTo(updateCallback)
        }

    var isSyncing: Boolean = false
        set(value) {
            // Equal values return early to avoid rebinding every row for nothing.
            if (value == field) {
                return
            }
            field = value
            // Every row is rebound because the selected flag passed to each holder depends on
            // isSyncing.
            notifyDataSetChanged()
        }

    var itemListener: ItemViewHolder.ItemActionListener? = null

    var sortOption: Pair<ItemSortOrder, SortOrder>? = null
        set(value) {
            field = value
            // Position 0 is the header row whenever a header is shown.
            notifyItemChanged(0)
        }

    /**
     * Example: with headerShown and 5 items there are 6 rows; with 0 items there are 0, so an
     * empty list shows no header.
     */
    override fun getItemCount() = if (headerShown && items.isNotEmpty()) {
        items.size + 1
    } else {
        items.size
    }

    override fun getItemViewType(position: Int) = if (headerShown && position == 0) {
        TYPE_HEADER
    } else {
        TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind(sortOption, itemListener)
        } else if (holder is ItemViewHolder) {
            // With a header, adapter position 3 maps to items[2].
            val item = items[if (headerShown) position - 1 else position]
            // Selection is reported as false whenever isSyncing is false, even for items in
            // selectedItems.
            val selected = this.isSyncing && selectedItems.contains(item)
            val uploadProgress = this.uploadProgress[item.id]
            val downloadProgress = this.downloadProgress[item.id]
            val onWhiteListed = syncInProgressItems.contains(item)
            // highlightedId is fixed at construction, so only the row whose id equals it is
            // highlighted.
            val highlight = highlightedId == item.id
            holder.bind(item, this.isSyncing, selected, uploadProgress, downloadProgress, itemListener, onWhiteListed, checkable, highlight, compactMode)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            val view = inflater.inflate(R.layout.header_sort, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.file_explorer_item, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ItemViewHolder) {
            // Releases the subscriptions the holder keeps, so a recycled view stops receiving
            // updates for the item it showed before.
            holder.progressDisposable?.dispose()
            holder.syncDisposable?.dispose()
        }
    }

    class HeaderViewHolder(
        private val headerView: View
    ) : RecyclerView.ViewHolder(headerView), LayoutContainer {

        override val containerView: View
            get() = headerView

        fun bind(sortOption: Pair<ItemSortOrder, SortOrder>?, listener: ItemViewHolder.ItemActionListener?) {
            val sortField = containerView.findViewById<VectorDrawableTextView>(ViewIds.sort)

            // The when compares by Pair equality against each constant pair; null and any other
            // combination fall back to the name A-to-Z label.
            val sortText = when (sortOption) {
                ItemSortOrder.NAME_AND_DIR to SortOrder.ASC -> R.string.sort_by_name_a2z
                ItemSortOrder.NAME_AND_DIR to SortOrder.DESC -> R.string.sort_by_name_z2a
                ItemSortOrder.LAST_MODIFICATION_DATE to SortOrder.DESC -> R.string.sort_by_date_new2old
                ItemSortOrder.LAST_MODIFICATION_DATE to SortOrder.ASC -> R.string.sort_by_date_old2new
                else -> R.string.sort_by_name_a2z
            }

            sortField.setText(sortText)
            // Each bind installs a new listener, replacing the previous one; it forwards the tap
            // only when both the view and sortOption are non-null.
            sortField.setOnClickListener(Function1ClickListener { view ->
                if (view != null) {
                    sortOption?.let { listener?.onSortSelected(view, it) }
                }
            })
        }
    }
}
