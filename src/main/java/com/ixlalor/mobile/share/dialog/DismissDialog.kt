/*
 * Dialog action that dismisses the given dialog and does nothing else.
 */
package com.ixlalor.mobile.share.dialog

import android.app.Dialog

internal object DismissDialog : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
