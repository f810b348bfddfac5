/*
 * Singleton function object that dismisses the dialog passed to it.
 */
package com.ixlalor.mobile.util

import android.app.Dialog

object DismissDialogAction : Function1<Dialog,Unit> {
    private fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun invoke(dialog: Dialog) = dismissDialog(dialog)
}
