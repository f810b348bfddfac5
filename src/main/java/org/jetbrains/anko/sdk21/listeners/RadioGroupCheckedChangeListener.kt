/*
 * Adapts a Kotlin function into a RadioGroup checked-change listener, passing the group and the
 * checked id through unchanged.
 */
package org.jetbrains.anko.sdk21.listeners

import android.widget.RadioGroup

class RadioGroupCheckedChangeListener (
        private val checkedChangeFunction: (RadioGroup, Int) -> Unit
): RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = checkedChangeFunction(group, checkedId)
}
