/*
 * Fills one RecyclerView row from an Item: name, date, size, type icon, favorite marker, the
 * action button, and the transfer and sync indicators. Each call to bind finds the row's child
 * views through ViewIds and resets their visibility for the current item, so a recycled row does
 * not keep state from its previous item. Progress and sync streams are subscribed inside bind, and
 * their Disposables are kept in two fields that only this class can set. Clicks are routed to an
 * ItemActionListener, with shared mode dimming items shared by others, blocking their clicks, and
 * turning off long clicks.
 */
package com.ixlalor.mobile.itemlist

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.entities.FileType
import com.ixlalor.mobile.entities.fileType
import com.ixlalor.mobile.entities.hasSharings
import com.ixlalor.mobile.entities.isSync
import com.ixlalor.mobile.entities.sharing
import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.mobile.util.ItemIcons
import com.ixlalor.mobile.util.ItemImageBinder
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.ui.common.OverlayImageView
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SortOrder

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.extensions.LayoutContainer

import org.jetbrains.anko.imageResource

/**
 * containerView is the row root that bind and both observers search for child views.
 */
class ItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    /**
     * Set in the file branch of bind to the progress subscription, or to null when no progress
     * stream is given; binding a folder leaves it unchanged.
     */
    var progressDisposable: Disposable? = null
        private set

    // In shared mode, files always count as shared by someone else; folders only when they carry a sharing that isn't ours.
    private fun isSharedWithOthers(item: Item, isShared: Boolean): Boolean {
        // Outside shared mode, nothing counts as shared by others, whatever sharings the item
        // carries.
        if (!isShared) return false
        if (item.isDir) {
            if (!item.hasSharings) {
                return false
            }
            val sharing = item.sharing
            // A folder whose sharing is missing or marked isMine counts as ours, so it keeps full
            // opacity and stays clickable.
            if (sharing == null || sharing.isMine) {
                return false
            }
        }
        return true
    }

    /**
     * Set only when a synced item is bound with a non-null syncProgress; every other bind leaves
     * it unchanged.
     */
    var syncDisposable: Disposable? = null
        private set

    /**
     * isView swaps the action icon and label for their view variants, isShared switches on shared
     * mode, progress drives the file's transfer bar, and syncProgress drives the sync bars.
     */
    fun bind(
        item: Item,
        isView: Boolean,
        isSelected: Boolean,
        progress: Observable<Float>?,
        syncProgress: Observable<Float>?,
        listener: ItemActionListener?,
        syncIndeterminate: Boolean = false,
        isShared: Boolean = false,
        highlightLocated: Boolean = false,
        showFavorites: Boolean = true
    ) {
        // A resource id of 0 means there is no icon or label; those cases are skipped below, and
        // the button keeps what it showed before.
        val primaryIcon = if (isView) ItemIcons.getViewIcon(item) else ItemIcons.getPrimaryIcon(item)
        val primaryLabel = if (isView) ItemIcons.getViewLabel(item) else ItemIcons.getPrimaryLabel(item)
        val syncStateIcon = ItemIcons.getSyncStateIcon(item)

        with(containerView) {
            // Tints the existing background using SRC_ATOP. It uses the located color when
            // highlightLocated is set and the row is not selected, and transparent otherwise,
            // which clears a highlight left on a recycled row. Nothing happens when the row has no
            // background.
            containerView.background?.setColorFilter(
                if (highlightLocated && !isSelected) containerView.context.getColorCompat(
                    R.color.file_located_background_color
                ) else Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP
            )
            // Icon, name, date and size are drawn at half opacity when the item is incomplete or
            // shared by others. For example, a complete folder with a foreign sharing, bound in
            // shared mode, gets 0.5.
            findViewById<OverlayImageView>(ViewIds.typeIcon)?.alpha =
                if (item.isComplete && !isSharedWithOthers(item, isShared)) 1f else .5f
            findViewById<TextView>(ViewIds.nameTextView)?.alpha =
                if (item.isComplete && !isSharedWithOthers(item, isShared)) 1f else .5f
            findViewById<TextView>(ViewIds.dateTextView)?.alpha =
                if (item.isComplete && !isSharedWithOthers(item, isShared)) 1f else .5f
            findViewById<TextView>(ViewIds.sizeTextView)?.alpha =
                if (item.isComplete && !isSharedWithOthers(item, isShared)) 1f else .5f

            // Unlike the null-safe lookups above, this line and the typeIcon and actionButton
            // lookups assume the layout contains those views.
            findViewById<TextView>(ViewIds.nameTextView).text = item.name
            findViewById<OverlayImageView>(ViewIds.typeIcon).let {
                ItemImageBinder.bindItemImage(it, item, isSelected)
            }
            containerView.isSelected = isSelected
            findViewById<TextView>(ViewIds.dateTextView)?.let {
                val date = item.lastModificationDate
                // The modification date is shown only when it is strictly after creation. A null
                // date or one equal to creation falls back to the creation date, and both use the
                // device's date format.
                if (date != null && date.isAfter(item.creationDate)) {
                    it.text = containerView.context.getString(
                        R.string.modified_on,
                        DateFormat.getDateFormat(containerView.context)
                            .format(date.toEpochMilli())
                    )
                } else {
                    it.text = containerView.context.getString(
                        R.string.created_on,
                        DateFormat.getDateFormat(containerView.context)
                            .format(item.creationDate.toEpochMilli())
                    )
                }
            }
            findViewById<ImageView>(ViewIds.favoriteIndicator)?.let {
                // Invisible rather than gone, so the row keeps the same layout either way; the
                // marker shows only for a favorite while showFavorites is true.
                it.isInvisible = !item.isFavorite || !showFavorites
            }

            primaryIcon.takeIf { it != 0 }?.let {
                findViewById<ImageButton>(ViewIds.actionButton).imageResource = it
            }
            primaryLabel.takeIf { it != 0 }?.let {
                val primaryLabelString = containerView.context.getString(it)
                findViewById<ImageButton>(ViewIds.actionButton).contentDescription =
                    primaryLabelString
                // The same string serves as the accessibility description and the tooltip.
                TooltipCompat.setTooltipText(findViewById<ImageButton>(ViewIds.actionButton), primaryLabelString)

            }
            when {
                // Folders never show a size or a transfer bar, and their action button is hidden
                // (still taking space) in view or shared mode.
                item.fileType == FileType.FOLDER -> {
                    findViewById<TextView>(ViewIds.sizeTextView)?.let {
                        it.isGone = true
                    }
                    findViewById<TextView>(ViewIds.sizeTextView)?.text = null
                    findViewById<ImageButton>(ViewIds.actionButton).visibility =
                        if (isView || isShared) View.INVISIBLE else View.VISIBLE
                    findViewById<ProgressBar>(ViewIds.progressBar)?.let {
                        it.isGone = true
                    }
                }
                else -> {
                    // For files, only shared mode hides the action button, and the size text is
                    // always filled even when it ends up hidden.
                    findViewById<ImageButton>(ViewIds.actionButton).visibility =
                        if (isShared) View.INVISIBLE else View.VISIBLE
                    findViewById<TextView>(ViewIds.sizeTextView)?.text =
                        containerView.context.getString(
                            R.string.size_with_format,
                            Formatter.formatShortFileSize(containerView.context, item.size)
                        )
                    // A non-null progress stream swaps the size text for the progress bar, and the
                    // size also stays hidden when the showItemSizeView resource is false.
                    val isProgressVisible = progress != null
                    findViewById<TextView>(ViewIds.sizeTextView)?.let {
                        it.isVisible = !isProgressVisible && containerView.resources.getBoolean(R.bool.showItemSizeView)
                    }
                    findViewById<ProgressBar>(ViewIds.progressBar)?.let {
                        it.isVisible = isProgressVisible
                    }
                    // A null progress stream stores null here.
                    progressDisposable = progress?.subscribe(ProgressObserver(containerView))
                }
            }
            if (item.isSync) {
                findViewById<ImageView>(ViewIds.syncImageView)?.let {
                    it.imageResource = syncStateIcon
                }
                // With a live sync stream, the static state icon is hidden, and SyncStateObserver
                // picks which sync bar to show for each value on the main thread.
                if (syncProgress != null) {
                    findViewById<ImageView>(ViewIds.syncImageView)?.let {
                        it.isVisible = false
                    }
                    syncDisposable = syncProgress.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SyncStateObserver(containerView))
                } else {

                    // Without a stream, syncIndeterminate chooses between the spinner and the
                    // state icon, and the determinate bar stays hidden.
                    findViewById<ProgressBar>(ViewIds.syncProgressBar)?.let {
                        it.isVisible = false
                    }
                    findViewById<ProgressBar>(ViewIds.syncIndeterminateProgressBar)?.let {
                        it.isVisible = syncIndeterminate
                    }
                    findViewById<ImageView>(ViewIds.syncImageView)?.let {
                        it.isVisible = !syncIndeterminate
                    }

                }
            } else {
                // Items that are not synced hide all three sync indicators, so a recycled row
                // drops any shown for its previous item.
                findViewById<ProgressBar>(ViewIds.syncProgressBar)?.let {
                    it.isVisible = false
                }
                findViewById<ProgressBar>(ViewIds.syncIndeterminateProgressBar)?.let {
                    it.isVisible = false
                }
                findViewById<ImageView>(ViewIds.syncImageView)?.let {
                    it.isVisible = false
                }
            }

            // Listeners are set again on every bind so that they capture the current item, and
            // clicks on items shared by others are ignored.
            containerView.setOnClickListener(FunctionClickListener {
                if (!isSharedWithOthers(item, isShared))
                    listener?.onItemClick(item)
            })
            // The long click counts as consumed only outside shared mode and only when the
            // listener returns true; a missing listener yields false.
            containerView.setOnLongClickListener(FunctionLongClickListener {
                !isShared && (listener?.onItemLongClick(item) ?: false)
            })
            // The action callback needs a non-null view, so a click that delivers none is dropped.
            findViewById<ImageButton>(ViewIds.actionButton).setOnClickListener(
                FunctionClickListener { v ->
                    if (v != null) listener?.onItemActionClick(v, item)
                }
            )
        }

    }

    /**
     * Scales a fraction by 100 and truncates it, so 0.427 sets 42 and 0.999 sets 99.
     */
    private class ProgressObserver(private val view: View) : Consumer<Float> {
        override fun accept(t: Float) {
            view.findViewById<ProgressBar>(ViewIds.progressBar)?.progress = (t * 100).toInt()
        }
    }

    /**
     * Each value flips between the indeterminate and determinate sync bars; views are looked up
     * again on every emission.
     */
    private class SyncStateObserver(private val view: View) : Consumer<Float> {
        override fun accept(t: Float) {
            // A negative value means the sync progress is not known yet
            if (t < 0f) {
                view.findViewById<ProgressBar>(ViewIds.syncIndeterminateProgressBar)?.let {
                    it.isVisible = true
                }
                view.findViewById<ProgressBar>(ViewIds.syncProgressBar)?.let {
                    it.isVisible = false
                }
            } else {
                view.findViewById<ProgressBar>(ViewIds.syncIndeterminateProgressBar)?.let {
                    it.isVisible = false
                }
                view.findViewById<ProgressBar>(ViewIds.syncProgressBar)?.let {
                    it.isVisible = true
                }
                // 0.5 sets 50, and 0 shows an empty determinate bar rather than the spinner,
                // because only negative values select the spinner.
                view.findViewById<ProgressBar>(ViewIds.syncProgressBar)?.progress =
                    (t * 100).toInt()
            }
        }
    }


    /**
     * Receives the row clicks, long clicks and action-button clicks that bind wires up.
     */
    interface ItemActionListener {
        fun onItemClick(item: Item)

        /**
         * Has an empty default body, so implementers may leave it out.
         */
        fun onSortSelected(view: View, sort: Pair<ItemSortOrder, SortOrder>) {}
        fun onItemActionClick(view: View, item: Item)
        /**
         * The result becomes the long-click consumed flag, but it is only consulted outside shared
         * mode.
         */
        fun onItemLongClick(item: Item): Boolean
    }
}
