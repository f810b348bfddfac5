/*
 * Shows an empty state made of an optional title, a body text and an image, all inflated from
 * ui_empty_view into a vertical, centered LinearLayout. The init block reads the ui_EmptyView XML
 * attributes, applies defaults for the missing ones, and pushes the values through the same
 * property setters that callers use later. Most properties are write-only: reading them throws, so
 * they can only be assigned. The title row hides itself whenever it has no visible text.
 */
package com.ixlalor.uicomponents.stateviewhelper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.R
import app.text.dpToPx
import app.text.getColor
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.ui_empty_view.view.*

/**
 * View shown when there is no content, with an optional title, a text and an image.
 */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    // Write-only: the getter throws UnsupportedOperationException, so reading this property (or
    // textColor, drawable, drawableColor, titleColor, titleResource) from Kotlin fails at runtime.
    var textResource: Int
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            tvEmptyView.setText(value)
        }

    var textColor: Int
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            tvEmptyView.setTextColor(value)
        }

    var text: CharSequence?
        get() = tvEmptyView.text
        set(value) {
            tvEmptyView.text = value
        }

    var drawable: Int
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            ivEmptyView.setImageResource(value)
        }

    var drawableColor: Int
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            ivEmptyView.setColorFilter(value)
        }

    var title: CharSequence?
        get() = tvEmptyViewTitle.text
        set(value) {
            tvEmptyViewTitle.text = value
            // Null, empty or whitespace-only values hide the title, so assigning "  " collapses
            // the row with GONE.
            tvEmptyViewTitle.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        }

    var titleColor: Int
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            tvEmptyViewTitle.setTextColor(value)
        }

    var titleResource: Int
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            tvEmptyViewTitle.setText(value)
            // Unlike title, setting by resource always makes the title visible, without checking
            // the resolved text.
            tvEmptyViewTitle.visibility = View.VISIBLE
        }

    init {
        // Must run before any setter below, because every setter uses the synthetic views that
        // this inflation creates.
        View.inflate(context, R.layout.ui_empty_view, this)

        context.theme.obtainStyledAttributes(attrs, R.styleable.ui_EmptyView, 0, 0).apply {
            val title = getText(R.styleable.ui_EmptyView_ui_ev_title)
            val titleColor = getColor(
                    R.styleable.ui_EmptyView_ui_ev_title_color,
                    ContextCompat.getColor(context, R.color.ui_gray_darker)
            )
            val text = getText(R.styleable.ui_EmptyView_ui_ev_text)
            val textColor = getColor(
                    R.styleable.ui_EmptyView_ui_ev_text_color,
                    ContextCompat.getColor(context, R.color.ui_gray_medium)
            )
            val drawable = getResourceId(R.styleable.ui_EmptyView_ui_ev_drawable, -1)
            val drawableColor = getColor(
                    R.styleable.ui_EmptyView_ui_ev_drawable_color,
                    ContextCompat.getColor(context, R.color.ui_gray_medium)
            )
            var height = getDimension(R.styleable.ui_EmptyView_ui_ev_drawable_height, -1f)
            var width = getDimension(R.styleable.ui_EmptyView_ui_ev_drawable_width, -1f)

            // The TypedArray cannot be read after recycle, so every attribute is copied into
            // locals first.
            recycle()

            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(dpToPx(HORIZONTAL_PADDING_DP), 0, dpToPx(HORIZONTAL_PADDING_DP), 0)

            // Setup title
            if (title == null) {
                // With no title attribute, the title is hidden and titleColor is never applied, so
                // its gray_darker default goes unused until a later assignment.
                tvEmptyViewTitle.visibility = View.GONE
            } else {
                this@EmptyView.title = title
                this@EmptyView.titleColor = titleColor
            }

            if (height == -1f) height = dpToPx(100f).toFloat()
            if (width == -1f) width = dpToPx(100f).toFloat()

            // Setup text
            this@EmptyView.text = text
            this@EmptyView.textColor = textColor

            // Sizes are truncated to whole pixels; for example, 100 dp at density 2.0 gives 200 x
            // 200 px, with 16 dp of space added below the image.
            ivEmptyView.layoutParams = LinearLayout.LayoutParams(width.toInt(), height.toInt()).apply {
                bottomMargin = dpToPx(TEXT_TOP_MARGIN_DP)
            }

            if (drawable != -1) this@EmptyView.drawable = drawable
            // The tint is applied even when no drawable was set, so an image assigned later is
            // tinted gray_medium by default.
            ivEmptyView.setColorFilter(drawableColor)
        }
    }

    // Both values are in dp and are converted to pixels through dpToPx when used.
    companion object {
        private const val HORIZONTAL_PADDING_DP = 24
        private const val TEXT_TOP_MARGIN_DP = 16
    }
}
