/*
 * An image view that can paint a colour wash over its image and a tinted icon centred on top,
 * clipped to the outline of a rounded background. Each overlay property repaints the view when
 * set, and the icon tint is applied again whenever either the drawable or its colour changes.
 */
package com.ixlalor.mobile.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.ixlalor.malakoff.mytransfert.R

class OverlayImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    var overlayDrawable: Drawable? = null
        set(value) {
            field = value
            // mutate gives this view its own drawable state so the tint does not reach other users
            // of the same resource; SRC_ATOP tints only the icon's own pixels.
            field?.mutate()?.setColorFilter(overlayDrawableColor, PorterDuff.Mode.SRC_ATOP)
            invalidate()
        }

    var overlayDrawableSize: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var overlayBackgroundColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var overlayEnabled: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    var overlayDrawableColor: Int = Color.WHITE
        set(value) {
            field = value
            overlayDrawable?.mutate()?.setColorFilter(overlayDrawableColor, PorterDuff.Mode.SRC_ATOP)
            invalidate()
        }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.OverlayImageView, defStyle, 0)
        overlayEnabled = array.getBoolean(R.styleable.OverlayImageView_overlayEnabled, false)
        overlayBackgroundColor = array.getColor(R.styleable.OverlayImageView_overlayBackgroundColor, Color.TRANSPARENT)
        // The drawable is read before its colour, so it is first tinted with the default white and
        // then tinted again when overlayDrawableColor is assigned.
        overlayDrawable = array.getDrawable(R.styleable.OverlayImageView_overlayDrawable)
        overlayDrawableColor =
            array.getColor(R.styleable.OverlayImageView_overlayDrawableColor, Color.WHITE)
        overlayDrawableSize =
            array.getDimensionPixelSize(R.styleable.OverlayImageView_overlayDrawableSize, 0)
        array.recycle()
        // Together with clipToOutline, this background's outline clips both the image and the
        // overlay.
        setBackgroundResource(R.drawable.background_round_outline)
        clipToOutline = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When the overlay is off, only the plain image is drawn; with SRC_ATOP the wash then
        // covers only pixels already painted.
        if (!overlayEnabled) return
        // background
        canvas.drawColor(overlayBackgroundColor, PorterDuff.Mode.SRC_ATOP)
        // icon
        val spaceHorizontal = (width * 0.5 - overlayDrawableSize * 0.5).toInt()
        // In a 100x60 view with size 24, the gaps are 38 and 18, giving bounds 38,18,62,42; size 0
        // gives empty bounds, and a size larger than the view gives negative gaps.
        val spaceVertical = (height * 0.5 - overlayDrawableSize * 0.5).toInt()
        overlayDrawable?.setBounds(
            spaceHorizontal,
            spaceVertical, width - spaceHorizontal,
            height - spaceVertical
        )
        overlayDrawable?.draw(canvas)
    }
}
