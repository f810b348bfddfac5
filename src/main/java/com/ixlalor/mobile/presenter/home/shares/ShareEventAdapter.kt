package com.ixlalor.mobile.presenter.home.shares

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.util.ItemIcons
import com.ixlalor.mobile.util.ItemImageBinder
import com.ixlalor.mobile.util.getContext
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.ShareEvent
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_share_event.view.*
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.imageResource

/**
 * Shows a mark-as-read header at position 0, then one row per event, so event i sits at position i
 * + 1.
 */
class ShareEventAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onItemActionClick(view: View, item: Item?)
        fun onMarkAllAsRead()
        fun onItemClick(event: ShareEvent)
    }

    private var listener: Listener? = null
    private var events: List<ShareEvent> = emptyList()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * View type 0 is the header and 1 is an event row; any other type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.header_mark_read, parent, false).let { MarkReadHeaderViewHolder(it) }
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.item_share_event, parent, false).let { ShareEventViewHolder(it) }
            else -> throw IllegalArgumentException("Not supported View Type")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    /**
     * An empty list shows nothing, not even the header; three events give four rows.
     */
    override fun getItemCount() =
        if (events.isEmpty()) 0 else events.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MarkReadHeaderViewHolder) {
            holder.bind(listener)
        } else if (holder is ShareEventViewHolder) {
            // Subtract one to skip the header at position 0.
            holder.bind(events[position - 1], listener)
        }
    }

    fun setEvents(events: List<ShareEvent>) {
        this.events = events
        // Rebinds every row, header included.
        notifyDataSetChanged()
    }

    class MarkReadHeaderViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(listener: Listener?) {
            containerView.findViewById<TextView>(ViewIds.markAllAsRead).also {
                // The header button shows only where the isSw600dp resource is true.
                it.visibility = if (getContext().resources.getBoolean(R.bool.isSw600dp)) View.VISIBLE else View.GONE
            }.setOnClickListener(LambdaClickListener { listener?.onMarkAllAsRead() })
        }
    }

    class ShareEventViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(event: ShareEvent, listener: Listener?) {
            val item = event.item
            // Without an item, a broken-preview icon tinted with the primary color stands in for
            // the item image.
            item?.also {
                ItemImageBinder.bindItemImage(containerView.icon, it)
                getContext().getString(ItemIcons.getPrimaryLabel(it)).also { label ->
                    containerView.actionButton.contentDescription = label
                    TooltipCompat.setTooltipText(containerView.actionButton, label)
                }
            } ?: run {
                with(containerView.icon) {
                    imageResource = R.drawable.ic_preview_broken_black_24dp
                    setColorFilter(context.getColorCompat(R.color.color_primary))
                    overlayEnabled = false
                }
            }

            // Falls back to the event's own name when it has no item.
            containerView.title.text = item?.name ?: event.itemName
            containerView.subTitle.text = getContext().let { context ->
                SpannableString(context.getString(R.string.added_by, event.actor.displayName)).apply {
                    // Colors characters 0 up to the unformatted template's length minus two; this
                    // stops before the display name only when the template ends with a
                    // two-character placeholder.
                    setSpan(
                        ForegroundColorSpan(context.getColorCompat(R.color.gray_4)),
                        0,
                        context.getString(R.string.added_by).length - 2,
                        0
                    )
                }
            }
            // time and badge_unread use ?. so layouts without those views skip them.
            containerView.time?.text = event.date.toEpochMilli().formatRelativeTime()

            if (event.isRead) {
                containerView.item_background.backgroundColorResource = R.color.white
                containerView.badge_unread?.let { it.isInvisible = true }
            } else {
                containerView.item_background.backgroundColorResource = R.color.share_event_unread_background_color
                containerView.badge_unread?.let { it.isVisible = true }
            }

            // Listeners are set again on every bind so a recycled row reports its current event.
            itemView.setOnClickListener(ViewCallbackClickListener { listener?.onItemClick(event) })
            // item may be null here and is passed to the listener unchanged.
            containerView.actionButton.setOnClickListener(ViewCallbackClickListener { view ->
                view?.let { listener?.onItemActionClick(it, item) }
            })
        }

        /**
         * Anything up to 60,000 ms old, or dated in the future, reads as just now; 90 seconds ago
         * uses the platform relative span instead.
         */
        private fun Long.formatRelativeTime() =
            if (System.currentTimeMillis() - this <= 60_000) { // 1 min
                this@ShareEventViewHolder.getContext().getString(R.string.just_now)
            } else {
                DateUtils.getRelativeTimeSpanString(this)
            }
    }

    companion object
}
