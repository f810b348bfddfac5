// Stand-in for Anko Commons (org.jetbrains.anko Dialogs.kt, AlertBuilder, AndroidAlertBuilder):
// alert with a positive button, and progressDialog, on android.app dialogs.
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun build(): D
    fun show(): D
}

internal class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    fun setTitleResource(title: Int) {
        builder.setTitle(title)
    }

    fun setMessageResource(message: Int) {
        builder.setMessage(message)
    }

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun build(): AlertDialog = builder.create()

    override fun show(): AlertDialog = builder.show()
}

/** Builds (does not show) an alert with the given message; show() on the result displays it. */
fun Context.alert(
        message: Int,
        title: Int? = null,
        init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> {
    return AndroidAlertBuilder(this).apply {
        if (title != null) {
            setTitleResource(title)
        }
        setMessageResource(message)
        if (init != null) init()
    }
}

/** Shows a determinate (horizontal) progress dialog and returns it. */
fun Context.progressDialog(
        message: Int? = null,
        title: Int? = null,
        init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog = progressDialog(false, message?.let { getString(it) }, title?.let { getString(it) }, init)

private fun Context.progressDialog(
        indeterminate: Boolean,
        message: CharSequence? = null,
        title: CharSequence? = null,
        init: (ProgressDialog.() -> Unit)? = null
) = ProgressDialog(this).apply {
    isIndeterminate = indeterminate
    if (!indeterminate) setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
    if (message != null) setMessage(message)
    if (title != null) setTitle(title)
    if (init != null) init()
    show()
}
