/*
 * Adapts search results for a RecyclerView with one extra leading row. Position 0 is a header with
 * the result count, and each later position p shows results[p-1]. Layout resource ids double as
 * view types, so onCreateViewHolder inflates the type directly and picks the holder class from it.
 * Assigning results redraws the whole list.
 */
package com.ixlalor.mobile.ui.documents.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.itemlist.ItemViewHolder
import com.ixlalor.mobile.util.getContext
import com.ixlalor.pelteto.entities.ItemSearchResult
import kotlinx.android.extensions.LayoutContainer

class SearchResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var results: List<ItemSearchResult> = emptyList()
    set(value) {
      field = value
      // This rebinds every row, since there is no diffing.
      notifyDataSetChanged()
    }

  var clickListener: ItemViewHolder.ItemActionListener? = null
    set(l) {
      field = l
    }

  /**
   * The +1 is the header row, so empty results still give one row showing a count of 0.
   */
  override fun getItemCount(): Int = results.size + 1

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is HeaderViewHolder) {
      holder.bindResultCount(results.size)
    } else if (holder is ItemViewHolder) {
      // The header shifts every index by one; for example, position 3 binds results[2].
      val item = results[position - 1].item
      holder.bind(item, false, false, null, null, clickListener)
      holder.itemView.findViewById<ImageButton>(ViewIds.actionButton).apply {
        // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned.
        visibility = if (item.isComplete) View.VISIBLE else View.INVISIBLE
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // viewType is the layout id returned by getItemViewType.
    val view = inflater.inflate(viewType, parent, false)

    return when (viewType) {

      R.layout.search_header_item -> HeaderViewHolder(view)
      else                        -> ItemViewHolder(view)
    }
  }

  // Position 0 holds the result count header, the results follow it
  override fun getItemViewType(position: Int): Int = if (position == 0) R.layout.search_header_item else R.layout.file_explorer_item

  private class HeaderViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bindResultCount(count: Int) {
      with(containerView.findViewById<TextView>(ViewIds.resultCount)) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        text = this@HeaderViewHolder.getContext().resources.getQuantityString(R.plurals.result, count, count)
      }
    }
  }
}
