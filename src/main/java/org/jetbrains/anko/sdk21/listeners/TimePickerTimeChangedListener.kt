/*
 * Passes each TimePicker time change to the given function with the picker, the hour of day and
 * the minute.
 */
package org.jetbrains.anko.sdk21.listeners

import android.widget.TimePicker

class TimePickerTimeChangedListener (
        private val timeChangedFunction: (TimePicker, Int, Int) -> Unit
): TimePicker.OnTimeChangedListener {
    override fun onTimeChanged(picker: TimePicker, hourOfDay: Int, minute: Int) = timeChangedFunction(picker, hourOfDay, minute)
}
