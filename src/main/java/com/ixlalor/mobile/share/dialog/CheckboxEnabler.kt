/*
 * Checkbox handler that disables the dialog's negative button while the checkbox is checked and
 * enables it again once unchecked.
 */
package com.ixlalor.mobile.share.dialog

import android.app.Dialog
import android.widget.CheckBox
import app.dialog.builder.extensions.getNegativeButton

internal object CheckboxEnabler : (Dialog, CheckBox) -> Unit {
    override fun invoke(dialog: Dialog, checkbox: CheckBox) {
        val negativeButton = dialog.getNegativeButton()
        negativeButton.isEnabled = !checkbox.isChecked
    }
}
