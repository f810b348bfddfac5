/*
 * Shows a dialog for choosing how PDFViewCtrl lays out pages, for two view actions and for
 * switching colour post-process mode 3 on or off. onCreate inflates the layout and sizes the
 * window. It then sets the radio buttons and the checkbox from the view's current state and
 * attaches click handlers to the row backgrounds. The four page-mode rows share clickListener,
 * which writes the chosen mode back to the view, refreshes the radio buttons, notifies listener
 * and dismisses. The clockwise, anticlockwise and night rows call into pdfViewCtrl and dismiss
 * without notifying listener.
 */
package com.ixlalor.pdfkit.internal.ui.pagemode

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar
import app.pdf.viewer.res.BoolResources
import app.pdf.viewer.R
import app.pdf.viewer.res.ViewIds
import com.soldebex.pdf.PDFViewCtrl

class PageModeDialog(private val pdfViewCtrl: PDFViewCtrl) : AppCompatDialog(pdfViewCtrl.context) {

    interface OnPageModeSelectedListener {
        fun onPageModeSelected()
    }

    /**
     * Notified only when a page-mode row actually changes the mode; the clockwise, anticlockwise
     * and night rows never call it.
     */
    var listener: OnPageModeSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This dialog does not have any custom title.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.pdfkit_page_mode_dialog)

        val context = context
        // Tablets get the fixed pdfkit_dialog_size width, other devices span the full width; the
        // height always wraps the content.
        val width = if (context.resources.getBoolean(BoolResources.pdfkit_is_tablet)) {
            context.resources.getDimensionPixelSize(R.dimen.pdfkit_dialog_size)
        }
        else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Runs before any handler is attached, so the dialog opens showing the mode and colour
        // setting the view already has.
        updateRadioButtons()
        updateNightCheckbox()

        val backgrounds = listOf(
                findViewById<View>(ViewIds.singlePageBackground),
                findViewById<View>(ViewIds.continuousPageBackground),
                findViewById<View>(ViewIds.coverPageBackground),
                findViewById<View>(ViewIds.facingPageBackground)
        )
        backgrounds.forEach {
            it.setOnClickListener(clickListener)
        }

        // Calls z() and then C() on the view before dismissing, without notifying listener; the
        // anticlockwise row does the same with A() in place of z().
        findViewById<View>(ViewIds.clockwiseBackground).setOnClickListener {
            pdfViewCtrl.z()
            pdfViewCtrl.C()
            cancel()
        }
        findViewById<View>(ViewIds.anticlockwiseBackground).setOnClickListener {
            pdfViewCtrl.A()
            pdfViewCtrl.C()
            cancel()
        }
        findViewById<View>(ViewIds.nightBackground).setOnClickListener {
            // Toggles between the night mode (3) and the normal mode (0).
            pdfViewCtrl.colorPostProcessMode = if (pdfViewCtrl.colorPostProcessMode == 3) {
                0
            }
            else {
                3
            }
            // Reads the mode back from the view, so the checkbox shows whatever the view holds
            // after the write.
            updateNightCheckbox()
            cancel()
        }
    }

    private fun updateNightCheckbox() {
        findViewById<CheckBox>(ViewIds.nightPageCheckbox).apply {
            isChecked = pdfViewCtrl.colorPostProcessMode == 3
        }
    }

    private fun updateRadioButtons() {
        // Each radio button compares against a different mode, so at most one is checked; a mode
        // outside these four leaves all of them unchecked.
        val pageMode = pdfViewCtrl.pagePresentationMode
        findViewById<RadioButton>(ViewIds.singlePageRadioButton).apply {
            isChecked = (pageMode == PDFViewCtrl.PagePresentationMode.SINGLE)
        }
        findViewById<RadioButton>(ViewIds.continuousPageRadioButton).apply {
            isChecked = (pageMode == PDFViewCtrl.PagePresentationMode.SINGLE_CONT)
        }
        findViewById<RadioButton>(ViewIds.coverPageRadioButton).apply {
            isChecked = (pageMode == PDFViewCtrl.PagePresentationMode.FACING_COVER)
        }
        findViewById<RadioButton>(ViewIds.facingPageRadioButton).apply {
            isChecked = (pageMode == PDFViewCtrl.PagePresentationMode.FACING_CONT)
        }
    }

    /**
     * Any id not matched here, including continuousPageBackground, falls through to SINGLE_CONT.
     */
    private val clickListener = View.OnClickListener { view ->
        val mode = when (view?.id) {
            ViewIds.singlePageBackground -> PDFViewCtrl.PagePresentationMode.SINGLE
            ViewIds.coverPageBackground -> PDFViewCtrl.PagePresentationMode.FACING_COVER
            ViewIds.facingPageBackground -> PDFViewCtrl.PagePresentationMode.FACING_CONT
            else -> PDFViewCtrl.PagePresentationMode.SINGLE_CONT
        }

        // Tapping the row of the mode already in effect does nothing: with the view in
        // FACING_CONT, tapping the facing row leaves the dialog open and listener is not called.
        if (pdfViewCtrl.pagePresentationMode != mode) {
            pdfViewCtrl.pagePresentationMode = mode
            updateRadioButtons()
            listener?.onPageModeSelected()
            cancel()
        }
    }
}
