/*
 * Dialog action that reads the dialog's checkbox, passes its checked state to onConfirm, then
 * dismisses the dialog.
 */
package com.ixlalor.mobile.share.dialog

import android.app.Dialog
import app.dialog.builder.extensions.getCheckBox

internal class CheckboxConfirm(
    private val onConfirm: (Boolean) -> Unit
) :
    (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        val checkBox = dialog.getCheckBox()
        onConfirm(checkBox.isChecked)
        dialog.dismiss()
    }
}
