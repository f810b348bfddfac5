/*
 * Shows a paged list of entries in a RecyclerView, drawing an entry that carries header text as a
 * section header and any other entry as a share row. While the network state is neither null nor
 * loading, one extra status row follows the paged items. setNetworkState keeps that row's insert,
 * remove and change notifications in step with getItemCount. Share clicks and retries go to the
 * Listener passed in, and updateSharing patches an already loaded share in place from fresh data.
 */
package com.ixlalor.mobile.share.list

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.data.common.NetworkState
import com.ixlalor.mobile.sharing.paging.SectionableShare
import com.ixlalor.mobile.ui.common.NetworkStateViewHolder
import com.ixlalor.pelteto.entities.Sharing

class ShareListAdapter(private val listener: ShareListAdapter.Listener) :
    PagedListAdapter<SectionableShare, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Null means there is no status row; only setNetworkState writes this field.
     */
    private var networkState: NetworkState? = null

    interface Listener {
        fun onShareClick(view: View, share: Sharing)
        fun onRetry()
    }

    override fun getItemCount(): Int {
        // For example, 10 paged items plus an error state give a count of 11.
        return super.getItemCount() + if (hasNetworkState()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Layout ids double as view types, and onCreateViewHolder maps them back to holders.
        return if (hasNetworkState() && position == itemCount - 1) {
            R.layout.network_state_item
        } else {
            if (getItem(position)?.header != null) R.layout.share_list_header else R.layout.share_list_item
        }
    }

    /**
     * A NetworkStateViewHolder is only created for the last row while hasNetworkState holds, so
     * networkState is non-null when it binds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.setHeaderText(getItem(position)?.header)
            is ShareItemViewHolder -> {
                getItem(position)?.share?.also {
                    holder.bind(it)
                }
            }
            is NetworkStateViewHolder -> holder.bind(networkState!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.network_state_item -> NetworkStateViewHolder.create(parent) {
                listener.onRetry()
            }
            R.layout.share_list_header -> HeaderViewHolder.create(parent)
            R.layout.share_list_item -> {
                ShareItemViewHolder.create(parent, listener)
            }
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    fun updateSharing(sharing: Sharing?) {
        sharing?.let {
            // Matches by id among loaded entries only; if the list is null or no id matches,
            // nothing is patched.
            currentList?.find { localSharing -> localSharing?.share?.id == it.id }?.share
                ?.apply {
                    isActive = it.isActive
                    options = it.options
                }
        }
        // Runs even for null input. A full refresh is used because the matched share is changed in
        // place, so the diff callback cannot see the change.
        notifyDataSetChanged()
    }

    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = networkState
        val hadExtraRow = hasNetworkState()
        networkState = newNetworkState
        val hasExtraRow = hasNetworkState()
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // super.getItemCount() is the status row's index, so with 10 items the row at
                // position 10 is removed or inserted.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previousState != newNetworkState) {
            // The row stays but its state differs, for example one error replaced by another, so
            // only that row is rebound.
            notifyItemChanged(itemCount - 1)
        }
    }

    // An extra network state row is shown after the items for any state other than loading
    private fun hasNetworkState(): Boolean {
        return networkState != null && networkState != NetworkState.Loading
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<SectionableShare>() {
            // Header entries with no share compare on header text alone, since both share ids are
            // null.
            override fun areItemsTheSame(oldItem: SectionableShare, newItem: SectionableShare): Boolean =
                oldItem.share?.id == newItem.share?.id &&
                        oldItem.header == newItem.header

            // Changes to other share fields, such as isActive or options, mark a row as
            // changed.
            override fun areContentsTheSame(oldItem: SectionableShare, newItem: SectionableShare): Boolean = oldItem == newItem

        }
    }

}
