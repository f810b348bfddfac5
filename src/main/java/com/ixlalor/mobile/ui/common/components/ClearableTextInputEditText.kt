/*
 * Adds a clear button to a Material text field as its right-hand compound drawable. initialize
 * makes the view its own touch and focus listener and watches text changes; together these show
 * the drawable only while the field is focused and holds text. The drawable's isVisible flag is
 * the shared state: setClearButtonVisibility updates it with the compound drawables, and onTouch
 * reads it to decide whether a tap may clear the text.
 */
package com.ixlalor.mobile.ui.common.components

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.getRequiredDrawable
import org.jetbrains.anko.sdk21.listeners.textChangedListener

/**
 * Custom TextInputEditText which show clear button on focus only if text is not empty.
 */
class ClearableTextInputEditText: TextInputEditText, View.OnFocusChangeListener, View.OnTouchListener {


    constructor(context: Context): super(context) { initialize() }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) { initialize() }

    val clearDrawable: Drawable by lazy {
        val drawable = getRequiredDrawable(context, R.drawable.ic_close_panel)
        drawable.setColorFilter(context.getColorCompat(R.color.details_text), PorterDuff.Mode.SRC_IN)
        return@lazy drawable
    }

    private fun initialize() {
        setOnTouchListener(this)
        setOnFocusChangeListener(this)
        setClearButtonVisibility(false)
        this@ClearableTextInputEditText.textChangedListener {
            onTextChanged { text, _, _, _ ->
                when {
                    // Clearing through the button lands here too, so the button hides itself.
                    text.isNullOrEmpty() -> setClearButtonVisibility(false)
                    // Non-empty text while unfocused leaves visibility unchanged; onFocusChange
                    // covers that case.
                    isFocused -> setClearButtonVisibility(true)
                }
            }
        }
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (!clearDrawable.isVisible) {
            return false
        }
        if (event != null) {
            if (event.action == MotionEvent.ACTION_UP && clearDrawable.isVisible) {
                // A tap counts when it ends within the icon's width left of the right padding,
                // e.g. width 400, paddingRight 16, icon 24 px: any x above 360 clears.
                if (event.x > width - paddingRight - clearDrawable.intrinsicWidth) {
                    text = null
                }
            }
        }
        // Always false, so normal touch handling such as cursor placement still runs.
        return false
    }

    private fun setClearButtonVisibility(show: Boolean) {
        clearDrawable.setVisible(show, false)
        val cmpDrawable = compoundDrawables
        setCompoundDrawablesWithIntrinsicBounds(cmpDrawable[0], cmpDrawable[1], if (show) clearDrawable else null, cmpDrawable[3])
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            setClearButtonVisibility(!text.isNullOrEmpty())
        } else {
            setClearButtonVisibility(false)
        }
    }
}
