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

    var checkedListener: CompoundButton.OnCheckedChangeListener? = null
        set(value) {
            field = value
            // Assigning null removes the listener.
            findViewById<Switch>(ViewIds.switchCell).setOnCheckedChangeListener(value)
        }

    val isSwitchChecked get() = findViewById<Switch>(ViewIds.switchCell).isChecked

    override var title: Int = 0
        set(value) {
            field = value
            findViewById<Switch>(ViewIds.switchCell).text = context.getString(value).capitalize()
        }

    init {
        FrameLayout.inflate(context, R.layout.details_cell_edit_switch_view, this)
        // A generated id keeps multiple switch cells from clashing in saved view state.
        findViewById<Switch>(ViewIds.switchCell).id = View.generateViewId()
    }

    override fun setEnabled(enabled: Boolean) {
        findViewById<Switch>(ViewIds.switchCell).isEnabled = enabled
        // Clickable follows enabled, so taps on a disabled switch are ignored.
        findViewById<Switch>(ViewIds.switchCell).isClickable = enabled
        super.setEnabled(enabled)
    }

    fun setChecked(isActive: Boolean) {
        // When the value actually changes, this fires checkedListener if one is set.
        findViewById<Switch>(ViewIds.switchCell).isChecked = isActive
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as BaseCellView.SingleIntSavedState
        // The id is restored before children get their state, so the switch's saved state matches
        // its id.
        findViewById<Switch>(ViewIds.switchCell).id = savedState.value
        super.onRestoreInstanceState(savedState.superState)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val switchId = findViewById<Switch>(ViewIds.switchCell).id
        return BaseCellView.SingleIntSavedState(superState, switchId)
    }

}
