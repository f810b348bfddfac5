/*
 * Presents a dialog that asks whether to print with or without annotations and passes the choice
 * to listener. onCreate removes the title, inflates the layout, sizes the window, and wires the
 * toolbar navigation and the two option rows. Each option row dismisses the dialog first, then
 * calls the matching listener method with this dialog; with no listener set, a tap only dismisses
 * it.
 */
package com.ixlalor.pdfkit.internal.ui.print

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar
import app.pdf.viewer.res.BoolResources
import app.pdf.viewer.R
import app.pdf.viewer.res.ViewIds

class PrintDialog(context: Context) : AppCompatDialog(context) {

    interface PrintDialogListener {
        fun onWithAnnotation(dialog: PrintDialog)
        fun onWithoutAnnotation(dialog: PrintDialog)
    }

    var listener: PrintDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This dialog does not have any custom title.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.pdfkit_print_dialog)

        val context = context
        // Same sizing rule as the page-mode dialog: the fixed pdfkit_dialog_size width on tablets,
        // the full width elsewhere, and a height that wraps the content.
        val withindow = if (context.resources.getBoolean(BoolResources.pdfkit_is_tablet)) {
            context.resources.getDimensionPixelSize(R.dimen.pdfkit_dialog_size)
        }
        else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.setLayout(withindow, ViewGroup.LayoutParams.WRAP_CONTENT)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        // The navigation icon acts like the back key, which by default cancels the dialog without
        // calling either listener method.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<View>(ViewIds.withoutAnnotationBackground).setOnClickListener {
            cancel()
            listener?.onWithoutAnnotation(this)
        }
        findViewById<View>(ViewIds.withAnnotationBackground).setOnClickListener {
            cancel()
            listener?.onWithAnnotation(this)
        }
    }
}
