package com.ixlalor.mobile.ui.common.components

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Editable text cell of the details forms: a [TextInputLayout] whose hint is the title, followed by
 * " *" while the field is required.
 */
class TextInputCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCellView(context, attrs, defStyleAttr) {

    private val inputLayout = TextInputLayout(context)
    private val editText = TextInputEditText(inputLayout.context)

    private var required: Boolean = false

    override var title: Int = 0
        set(value) {
            field = value
            updateHint()
        }

    init {
        inputLayout.addView(editText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(inputLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Own ids, so several cells in one form keep their text apart in saved view state.
        inputLayout.id = generateViewId()
        editText.id = generateViewId()
    }

    fun getValue(): CharSequence = editText.text ?: ""

    fun setValue(value: String) {
        editText.setText(value)
    }

    fun setInputType(inputType: Int) {
        editText.inputType = inputType
    }

    fun setImeOption(imeOption: Int) {
        editText.imeOptions = imeOption
    }

    fun setRequired(required: Boolean) {
        this.required = required
        updateHint()
    }

    fun setError(error: String?) {
        inputLayout.error = error
    }

    fun setFocusChangedListener(listener: (View, Boolean) -> Unit) {
        editText.setOnFocusChangeListener { view, hasFocus -> listener(view, hasFocus) }
    }

    private fun updateHint() {
        if (title == 0) {
            return
        }
        val label = context.getString(title).trim()
        inputLayout.hint = if (required) "$label *" else label
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parent = super.onSaveInstanceState()
        return TwoIntSavedState(parent, inputLayout.id, editText.id)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        @Suppress("NAME_SHADOWING")
        val state = state as TwoIntSavedState
        // The ids go back before the children restore, so the text is found under its saved id.
        inputLayout.id = state.layoutId
        editText.id = state.editTextId
        super.onRestoreInstanceState(state.superState)
    }
}
