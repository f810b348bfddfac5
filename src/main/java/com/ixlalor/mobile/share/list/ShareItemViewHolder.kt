/*
 * Renders one sharing in the share list and forwards taps on its action button to the adapter's
 * listener. create inflates the item layout and passes the listener in, and bind then rewrites the
 * name, creation date, recipient count, active state, state indicator and share type from the
 * sharing given. Several views are looked up with safe calls because only some layout variants
 * contain them. Two boolean resources, isSw600dp and isW720dp, decide which extras appear on wider
 * screens.
 */
package com.ixlalor.mobile.share.list

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.entities.SharingExtensionKt.getTypeIconRes
import com.ixlalor.mobile.entities.SharingExtensionKt.getTypeName
import com.ixlalor.mobile.entities.SharingExtensionKt.getTypeRoundIconRes
import com.ixlalor.mobile.ui.common.OverlayImageView
import com.ixlalor.mobile.util.ItemImageBinder
import com.ixlalor.mobile.util.getContext
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.getRequiredDrawable
import com.ixlalor.pelteto.entities.Sharing
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

class ShareItemViewHolder(
        override val containerView: View,
        private val listener: ShareListAdapter.Listener
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    companion object {
        fun create(parent: ViewGroup, listener: ShareListAdapter.Listener): ShareItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.share_list_item, parent, false)
            return ShareItemViewHolder(view, listener)
        }
    }

    /**
     * Most conditionals below set the same properties on both branches, so a recycled holder does
     * not keep the text, colours or visibility of the item it showed before.
     */
    fun bind(sharing: Sharing) {
        val typeIcon = containerView.findViewById<OverlayImageView>(ViewIds.typeIcon)
        ItemImageBinder.bindSharingImage(typeIcon, sharing)

        val sharingName = sharing.subject
        // A null or blank subject falls back to the localized name of the sharing's type.
        if (sharingName.isNullOrBlank()) {
            val name = containerView.findViewById<TextView>(ViewIds.name)
            val typeName = getTypeName(sharing)
            name.textResource = typeName
        } else {
            val name = containerView.findViewById<TextView>(ViewIds.name)
            name.text = sharing.subject
        }
        val date = containerView.findViewById<TextView>(ViewIds.date)
        // Converts the creation instant to epoch milliseconds, formats it with the device's short
        // date format and inserts it into the created-on string.
        date.text = getContext().getString(
                R.string.created_on,
                android.text.format.DateFormat.getDateFormat(getContext())
                        .format(sharing.creationDate.toEpochMilli())
        )
        val recipient = containerView.findViewById<TextView>(ViewIds.recipient)
        recipient?.apply {
            // A count of zero or less hides the row. Otherwise the count both selects the plural
            // form and fills it, so 3 gives the plural form for 3 with 3 inserted.
            if (sharing.recipientCount > 0) {
                text = context.resources.getQuantityString(
                        R.plurals.number_of_recipients,
                        sharing.recipientCount,
                        sharing.recipientCount
                )
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        val textActive = containerView.findViewById<TextView>(ViewIds.textActive)
        val activeDrawable: Drawable
        if (sharing.isActive) {
            // The end date is shown only when options exist and flag an end date; otherwise the
            // plain active label is used.
            textActive.text = if (sharing.options != null && sharing.options.hasSharingEndDate) {
                val until =
                        android.text.format.DateFormat.getDateFormat(textActive.context)
                                .format(sharing.options.sharingEndDate.toEpochMilli())
                textActive.context.getString(R.string.active_until, until)
            } else {
                textActive.context.getString(R.string.active)
            }
            textActive.textColorResource = R.color.share_state_active_color

            // The icon is tinted with the same colour as the state text, so both read as one
            // state.
            activeDrawable = getRequiredDrawable(textActive.context, R.drawable.ic_share_active_black_24dp)
            activeDrawable.setTint(textActive.context.getColorCompat(R.color.share_state_active_color))
        } else {
            textActive.textResource = R.string.inactive
            textActive.textColorResource = R.color.share_state_inactive_color

            activeDrawable = getRequiredDrawable(textActive.context, R.drawable.ic_share_inactive_black_24dp)
            activeDrawable.setTint(textActive.context.getColorCompat(R.color.share_state_inactive_color))
        }

        // where isSw600dp is true, the state text gets its icon as a compound drawable
        if (textActive.context.resources.getBoolean(R.bool.isSw600dp)) {
            // dip converts 16 dp to pixels for this screen, for example 32 px at density 2.
            // Rasterising the icon at that size makes its intrinsic bounds, and so its drawn size,
            // 16 dp.
            val iconSize = textActive.dip(16)
            val activeBitmap = activeDrawable.toBitmap(iconSize, iconSize)
            textActive.setCompoundDrawablesWithIntrinsicBounds(
                    BitmapDrawable(textActive.resources, activeBitmap),
                    null, null, null
            )
        }
        // The indicator image follows isActive on every screen size, unlike the compound icon
        // above.
        containerView.findViewById<ImageView>(ViewIds.shareStateIndicator).setImageResource(
                if (sharing.isActive) {
                    R.drawable.ic_share_state_indicator_active_24dp
                } else {
                    R.drawable.ic_share_state_indicator_inactive_24dp
                }
        )

        val imageShareType = containerView.findViewById<ImageView>(ViewIds.imageShareType)
        // The round type icon is set only in layouts that contain this view.
        imageShareType?.setImageResource(getTypeRoundIconRes(sharing))

        val textShareType = containerView.findViewById<TextView>(ViewIds.textShareType)
        textShareType?.apply {
            // The type label and its icon appear only where isW720dp is true; elsewhere the view
            // is hidden and its content is left untouched.
            visibility = if (context.resources.getBoolean(R.bool.isW720dp)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (visibility == View.VISIBLE) {
                textResource = getTypeName(sharing)
                val iconSize = dip(16)
                // Works the same way as the state icon: the type icon is tinted gray and then
                // rasterised at 16 dp.
                val drawable = getRequiredDrawable(context, getTypeIconRes(sharing))
                drawable.setTint(context.getColorCompat(R.color.share_type_tint_gray))
                val bitmap = drawable.toBitmap(iconSize, iconSize)
                setCompoundDrawablesWithIntrinsicBounds(
                        BitmapDrawable(resources, bitmap),
                        null,
                        null,
                        null
                )
            }
        }
        val contentDescription = getContext().getString(R.string.options)
        containerView.findViewById<ImageButton>(ViewIds.actionButton).apply {
            // The lambda captures the sharing from this bind, so each rebind replaces the handler
            // and a click reports the item currently shown, together with the clicked view.
            val onActionClick: (View?) -> Unit = {
                it?.let { listener.onShareClick(it, sharing) }
            }
            setOnClickListener(onActionClick)
            setContentDescription(contentDescription)
        }
        // The options string serves as both the accessibility description and the tooltip of the
        // action button.
        TooltipCompat.setTooltipText(containerView.findViewById<ImageButton>(ViewIds.actionButton), contentDescription)
    }
}
