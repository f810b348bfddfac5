/*
 * Gives a dialog built from the DialogBuilder skeleton access to its progress bar, negative button
 * and checkbox through extension properties on Dialog, each found by the shared ViewIds. Any
 * lookup that finds no such view throws IllegalStateException through error, so these properties
 * fail on dialogs whose layout lacks those ids.
 */
package app.dialog.builder

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import app.res.ViewIds
import com.google.android.material.button.MaterialButton

var Dialog.isLoading: Boolean
    get() {
        if (this.findViewById<ProgressBar>(ViewIds.progress) == null) {
            error("isLoading (get): the dialog is not handled by the DialogBuilder")
        } else {
            return this.findViewById<ProgressBar>(ViewIds.progress).visibility == View.VISIBLE
        }
    }
    set(value) {
        if (this.findViewById<ProgressBar>(ViewIds.progress) == null || this.findViewById<MaterialButton>(
                ViewIds.positiveBtn
            ) == null
        ) {
            error("isLoading (set): the dialog is not handled by the DialogBuilder")
        } else {
            // True shows the progress bar and disables the positive button. False hides the bar
            // with GONE and enables the button again, even after a positive click disabled it.
            this.findViewById<ProgressBar>(ViewIds.progress).visibility =
                if (value) View.VISIBLE else View.GONE

            this.findViewById<MaterialButton>(ViewIds.positiveBtn).isEnabled = !value
        }
    }

val Dialog.negativeButton: Button
    get() =
        this.findViewById<MaterialButton>(ViewIds.negativeBtn)
            ?: error("negativeButton (get): the dialog is not handled by the DialogBuilder")

val Dialog.checkBox: CheckBox
    get() =
        this.findViewById<CheckBox>(ViewIds.checkbox)
            ?: error("checkBox (get): the dialog is not handled by the DialogBuilder")
