/*
 * Inflates a badge layout into a FrameLayout and drives its title TextView: the title shows
 * upper-cased, applyBadgeIcon puts a tinted close icon after the text, and setBadgeEnabled toggles
 * the TextView's enabled state.
 */
package com.ixlalor.mobile.ui.common.components

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.util.getColorCompat
import org.jetbrains.anko.dip

class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    var title: String? = null
        set(value) {
            field = value
            // A null title leaves the previous text in place.
            if (value != null) {
                val titleTextView = findViewById<TextView>(ViewIds.badgeTitleTextView)
                titleTextView.text = value.toUpperCase()
            }
        }


    init {
        inflate(context, R.layout.badge_view, this)
    }

    fun applyBadgeIcon() {
        val badgeIcon = VectorDrawableCompat.create(resources, R.drawable.ic_close_panel, null)
            ?.apply {
                // Mutated so the white tint stays on this copy and not on other users of the same
                // drawable.
                mutate()
            }?.current
        if (badgeIcon !== null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(badgeIcon, context.getColorCompat(R.color.white))
            // setCompoundDrawables draws with the bounds as given, so they are set to 16 dp square
            // here.
            badgeIcon.bounds = Rect(0, 0, context.dip(16), context.dip(16))
            findViewById<TextView>(ViewIds.badgeTitleTextView)
                .setCompoundDrawables(null, null, badgeIcon, null)
            findViewById<TextView>(ViewIds.badgeTitleTextView).compoundDrawablePadding = context.dip(6)
        } else {
            // Fails loudly when the vector resource can't be built rather than showing no icon.
            throw IllegalStateException("Unable to retrieve vector drawable")
        }
    }

    fun setBadgeEnabled(enabled: Boolean) {
        findViewById<TextView>(ViewIds.badgeTitleTextView).isEnabled = enabled
    }

}
