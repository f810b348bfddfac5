/*
 * Spinner form cell on BaseCellView: it inflates a layout with a TextInputLayout hint and a
 * Spinner, fills the spinner from values and keeps selected in step with the user's choice. The
 * adapter is built on the first assignment of values and refilled on later ones, after which
 * defaultValue, if set, is selected, so defaultValue has to be assigned before values to take
 * effect. The spinner gets a generated id, which onSaveInstanceState stores and
 * onRestoreInstanceState puts back.
 */
package com.ixlalor.mobile.ui.common.components

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import com.google.android.material.textfield.TextInputLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import org.jetbrains.anko.sdk21.listeners.onItemSelectedListener

class SpinnerCellEditView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BaseCellView(context, attrs, defStyleAttr) {

    // Found once: the spinner's id is replaced by a generated one below.
    private val spinnerView by lazy { findViewById<Spinner>(ViewIds.spinnerCell) }

    var values: List<String> = emptyList()
        set(value) {
            field = value
            // The selection listener is attached only here, once; later lists reuse the same
            // adapter through clear and addAll.
            if (adapter == null) {
                adapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, ArrayList())
                adapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                adapter?.addAll(value)
                spinnerView.adapter = adapter
                spinnerView.onItemSelectedListener {
                    onItemSelected { parent, _, position, _ ->
                        selected = parent?.getItemAtPosition(position).toString()
                    }
                }
            } else {
                adapter?.clear()
                adapter?.addAll(value)
            }
            defaultValue?.let {
                // Position comes from indexOf on the list just assigned.
                spinnerView.setSelection(values.indexOf(it))
            }
        }

    private var adapter: ArrayAdapter<String>? = null

    var selected: String? = null
        set(value) {
            field = value
            // Moves the spinner to that string's position; null only updates the field.
            value?.let {
                spinnerView.setSelection(values.indexOf(it))
            }
        }

    var defaultValue: String? = null

    override var title: Int = 0
        set(value) {
            field = value
            findViewById<TextInputLayout>(ViewIds.inputLayoutCell).hint = context.getString(value).capitalize()
        }

    init {
        FrameLayout.inflate(context, R.layout.details_cell_edit_spinner_view, this)
        spinnerView.id = View.generateViewId()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The state must be the one built by onSaveInstanceState; any other type fails this cast.
        val savedState = state as BaseCellView.SingleIntSavedState
        // The saved generated id is put back before the superclass restores, so the spinner
        // regains the id it had when saved.
        spinnerView.id = savedState.value
        super.onRestoreInstanceState(savedState.superState)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val spinnerId = spinnerView.id
        return BaseCellView.SingleIntSavedState(superState, spinnerId)
    }
}
