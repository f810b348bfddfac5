/*
 * Dialog action that only dismisses the dialog it receives.
 */
package com.ixlalor.mobile.share.dialog

import android.app.Dialog

internal object CloseDialog : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
