/*
 * Shows an editable text field whose hint is the cell title and whose text is the cell value.
 * Inflating in init creates inputLayoutCell, which the title and value accessors rely on. Its view
 * ids are saved in a TwoIntSavedState and put back on restore.
 */
package com.ixlalor.mobile.ui.common.components

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import com.ixlalor.malakoff.mytransfert.R
import kotlinx.android.synthetic.main.details_cell_edit_edittext_date_view.view.*

class DetailsCellEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCellView(context, attrs, defStyleAttr) {

    override var title: Int = 0
        set(value) {
            field = value

            inputLayoutCell.hint = context.getString(value).trim()
        }


    var value: CharSequence?
        get() = inputLayoutCell.editText?.text
        set(value) {
            inputLayoutCell.editText?.setText(value?.toString()?.trim())
        }

    init {
        inflate(context, R.layout.details_cell_edit_edittext_date_view, this)
        // Fresh ids stop several cells inflated from one layout from sharing ids, so each field's
        // saved text stays separate.
        inputLayoutCell.id = generateViewId()
        inputLayoutCell.editText?.id = generateViewId()
    }


    override fun onSaveInstanceState(): Parcelable? {
        val parent = super.onSaveInstanceState()
        val layoutId = inputLayoutCell.id
        val editTextId = inputLayoutCell.editText?.id
                ?: throw IllegalStateException("Unset editText Id")

        return TwoIntSavedState(parent, layoutId, editTextId)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        @Suppress("NAME_SHADOWING")
        val state = state as TwoIntSavedState

        // Ids are put back here because child states are matched by id.
        inputLayoutCell.id = state.layoutId
        inputLayoutCell.editText?.id = state.editTextId

        super.onRestoreInstanceState(state.superState)
    }
}
