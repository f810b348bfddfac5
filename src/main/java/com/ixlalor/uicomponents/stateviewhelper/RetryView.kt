/*
 * Shows an error state with a main text, an optional sub text, an optional image and an optional
 * retry button, inflated from ui_retry_view into a vertical, centered LinearLayout. The init block
 * reads the ui_RetryView attributes, applies them, and wires the button to the onRetry callback.
 * Several properties are write-only and throw when read.
 */
package com.ixlalor.uicomponents.stateviewhelper

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.R
import kotlinx.android.synthetic.main.ui_retry_view.view.*

/**
 * View showing a text, an optional sub text, an image and an optional "Retry" button.
 */
class RetryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    // Called on each retry button click; while it is null, clicks do nothing.
    var onRetry: (() -> Unit)? = null

    var showRetryButton: Boolean
        get() = retryButton.visibility == View.VISIBLE
        set(show) {
            retryButton.visibility = if (show) View.VISIBLE else View.GONE
        }

    var retryText: CharSequence?
        get() = retryTextView.text
        set(value) {
            retryTextView.text = value
        }

    // Write-only: the getter throws, as it does for the other resource and color properties here.
    var retryDrawableRes: Int
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            retryImageView.setImageResource(value)
        }

    var retrySubText: CharSequence?
        get() = retrySubTextView.text
        set(value) {
            retrySubTextView.text = value
        }

    var retryTextResource: Int
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            retryTextView.setText(value)
        }

    var retrySubTextResource: Int
        get() = throw UnsupportedOperationException("property does not have a getter")
        set(value) {
            retrySubTextView.setText(value)
        }

    var retryTextColor: Int
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            retryTextView.setTextColor(value)
        }

    var retrySubTextColor: Int
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) {
            retrySubTextView.setTextColor(value)
        }

    init {
        View.inflate(context, R.layout.ui_retry_view, this)

        context.theme.obtainStyledAttributes(attrs, R.styleable.ui_RetryView, 0, 0).apply {
            val text = getString(R.styleable.ui_RetryView_ui_rv_text)
            val textColor = getColor(R.styleable.ui_RetryView_ui_rv_text_color, Color.WHITE)

            val subText = getString(R.styleable.ui_RetryView_ui_rv_subtext)
            val subTextColor = getColor(R.styleable.ui_RetryView_ui_rv_subtext_color, Color.WHITE)

            val drawable = getResourceId(R.styleable.ui_RetryView_ui_rv_drawable, -1)
            // The button stays hidden unless ui_rv_use_button is true, because the default here is
            // false.
            showRetryButton = getBoolean(R.styleable.ui_RetryView_ui_rv_use_button, false)

            recycle()

            // Setup default view
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER

            // Set error
            retryText = text
            retrySubText = subText
            if (drawable != -1) retryDrawableRes = drawable
            // Empty sub text is hidden only at construction; assigning retrySubText later does not
            // make the view visible again.
            if (retrySubTextView.text.isNullOrEmpty()) {
                retrySubTextView.visibility = View.GONE
            }

            // Set colors
            if (textColor != -1) retryTextView.setTextColor(textColor)
            // Color.WHITE equals -1 as an ARGB int, so when a color attribute is missing or set to
            // white, setTextColor is skipped and the layout's own color remains.
            if (subTextColor != -1) retrySubTextView.setTextColor(subTextColor)

            // The lambda reads onRetry when the click happens, so the callback can be assigned
            // after construction.
            retryButton.setOnClickListener {
                onRetry?.invoke()
            }
        }
    }
}
