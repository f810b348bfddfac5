/*
 * RecyclerView adapter that shows MenuItem2 entries, each as a tinted icon and a title in the
 * item_more layout, and reports row taps through the lambda given at construction. setItems swaps
 * the whole list and triggers a full rebind, and MoreViewHolder.bind fills each row.
 */
package com.ixlalor.mobile.listeners

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.getContext
import kotlinx.android.extensions.LayoutContainer

class MoreAdapter(
    private val clickListener: (View, MenuItem2) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list starts empty, so no rows appear until setItems is called.
     */
    private var items: List<MenuItem2> = emptyList()

    fun setItems(items: List<MenuItem2>) {
        this.items = items
        // This is a full refresh with no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The safe cast only skips binding for holder types that onCreateViewHolder never creates.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MoreAdapter.MoreViewHolder)?.bind(items[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_more, parent, false)
        return MoreAdapter.MoreViewHolder(view)
    }

    class MoreViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bind(item: MenuItem2, clickListener: (View, MenuItem2) -> Unit) {
            with(containerView.findViewById<ImageView>(ViewIds.icon)) {
                this.setImageResource(item.iconRes)
                // LOGOUT is tinted warning red and every other entry uses the primary color, for
                // example HELP.
                val color = if (item == MenuItem2.LOGOUT) R.color.action_warning_red else R.color.color_primary
                this.setColorFilter(this@MoreViewHolder.getContext().getColorCompat(color), PorterDuff.Mode.SRC_ATOP)
            }

            containerView.findViewById<TextView>(ViewIds.name).setText(item.titleRes)

            // Each bind installs a new listener that captures this row's item, so a recycled view
            // reports the item it now shows.
            containerView.setOnClickListener(ViewClickListener { clickListener(it!!, item) })
        }
    }
}
