/*
 * Switch form cell on BaseCellView whose title becomes the switch's own text; it exposes the
 * checked state, forwards a change listener to the switch, and makes disabling also block clicks.
 * The switch gets a generated id that is saved and restored through SingleIntSavedState.
 */
package com.ixlalor.mobile.ui.common.components

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds

class SwitchCellEditView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BaseCellView(context, attrs, defStyleAttr) {

    // Found once: the switch's id is replaced by a generated one below.
    private val switchView by lazy { findViewById<Switch>(ViewIds.switchCell) }

    var checkedListener: CompoundButton.OnCheckedChangeListener? = null
        set(value) {
            field = value
            // Assigning null removes the listener from the switch.
            switchView.setOnCheckedChangeListener(value)
        }

    val isSwitchChecked get() = switchView.isChecked

    override var title: Int = 0
        set(value) {
            field = value
            switchView.text = context.getString(value).capitalize()
        }

    init {
        FrameLayout.inflate(context, R.layout.details_cell_edit_switch_view, this)
        switchView.id = View.generateViewId()
    }

    override fun setEnabled(enabled: Boolean) {
        switchView.isEnabled = enabled
        // The switch is disabled and made non-clickable before the cell itself.
        switchView.isClickable = enabled
        super.setEnabled(enabled)
    }

    fun setChecked(isActive: Boolean) {
        // A change made here also reaches checkedListener, since the switch reports it like a user
        // toggle.
        switchView.isChecked = isActive
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any state other than the one from onSaveInstanceState fails this cast.
        val savedState = state as BaseCellView.SingleIntSavedState
        // Restores the saved generated id before the superclass restores its part.
        switchView.id = savedState.value
        super.onRestoreInstanceState(savedState.superState)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val switchId = switchView.id
        return BaseCellView.SingleIntSavedState(superState, switchId)
    }

}
