/*
 * Extends the base view control so that taps on some annotations go to a listener instead of the
 * base handling, and so that edit-restricted documents ask for a password before display. Every
 * setDoc call passes through openDocument. It rejects documents that canOpenWithoutPassword
 * refuses, opens a password dialog for edit-restricted ones, and hands the rest to the base
 * setDoc. A correct password reruns openDocument with the same callback, while cancelling the
 * dialog invokes that callback. Touch handling swallows any throwable.
 */
package com.ixlalor.pdfkit.internal.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import app.pdf.viewer.R
import app.pdf.viewer.res.AnnotationRepository
import app.pdf.viewer.res.StringResources
import app.pdf.viewer.res.UnsupportedSecurityException
import app.pdf.viewer.res.ViewIds
import app.pdf.annotsummary.canOpenWithoutPassword
import app.pdf.annotsummary.isEditRestricted
import app.pdf.annotsummary.isPdfkitAnnot
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.soldebex.common.PDFNetException
import com.soldebex.pdf.Annot
import com.soldebex.pdf.PDFDoc
import com.soldebex.pdf.PDFViewCtrl

@Suppress("EmptyFunctionBlock")
public class PDFKitViewCtrl @JvmOverloads @Throws(PDFNetException::class) constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PDFViewCtrl(context, attrs, defStyleAttr) {

    public interface OnInlineAnnotClickListener {
        public fun onAnnotClick(annot: Annot)
    }

    /**
     * When this is null, taps on qualifying annotations are still consumed, and the base handler
     * does not run for them.
     */
    public var inlineAnnotClickListener: OnInlineAnnotClickListener? = null

    init {
        this.a(0, 0, 0, true)
        this.a(PDFViewCtrl.a0.RELATIVE, 0.5, 100.0)
        pagePresentationMode = PDFViewCtrl.o.SINGLE_CONT
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = try {
        super.onTouchEvent(event)
    } catch (e: Throwable) {
        if (AnnotationRepository.isDebug()) {
            Log.e("PDFKit", "PDFKitViewCtrl.onTouchEvent($event)", e)
        }
        false
    }

    /**
     * The base d runs only when handleAnnotTap does not claim the event.
     */
    override fun d(e: MotionEvent) {
        if (!handleAnnotTap(e)) {
            super.d(e)
        }
    }

    /**
     * A claimed tap returns false without calling the base f; otherwise the base result is
     * returned.
     */
    override fun f(event: MotionEvent): Boolean = if (handleAnnotTap(event)) {
        false
    } else {
        super.f(event)
    }

    /**
     * Returns true only when it has passed the annotation to the listener. False tells the caller
     * to fall back to the base handling.
     */
    private fun handleAnnotTap(event: MotionEvent): Boolean {
        val annot = this.a(event.x.toInt(), event.y.toInt())

        @Suppress("NullableBooleanElvis")
        if (annot != null && annot.p() != false) {
            // Annotations with l() equal to 0 or 1, and those isPdfkitAnnot accepts, are left to
            // the base handling.
            if (annot.l() == 1 || annot.l() == 0 || isPdfkitAnnot(annot)) {
                return false
            }
            inlineAnnotClickListener?.onAnnotClick(annot)
            return true
        }

        return false
    }

    @Throws(PDFNetException::class)
    fun openDocument(doc: PDFDoc?, cb: (() -> Unit)?) {
        // A null doc passes both checks and reaches the base setDoc as null.
        val canOpen = doc == null || doc.canOpenWithoutPassword()
        if (!canOpen) {
            throw UnsupportedSecurityException()
        }

        val isEncrypted = doc != null && doc.isEditRestricted()
        if (isEncrypted) {
            // isEncrypted is true only for a non-null doc, so the !! here holds.
            showPasswordDialog(doc!!, cb)
        } else {
            super.setDoc(doc)
        }
    }

    @Throws(PDFNetException::class)
    override fun setDoc(doc: PDFDoc?) = openDocument(doc, null)

    private fun showPasswordDialog(doc: PDFDoc, cb: (() -> Unit)?) {
        val builder = AlertDialog.Builder(context)
            .setTitle(StringResources.pdfkit_password_title)
            .setView(R.layout.pdfkit_password_dialog)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, CancelClickListener)
        val dialog = builder.create()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Touching outside does not cancel the dialog, but the back key still does, and that
        // triggers the cancel listener.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener {
            cb?.invoke()
        }
        // Dialog views and buttons exist only once the dialog is shown, so the wiring happens
        // here.
        dialog.setOnShowListener {
            val editText = dialog.findViewById<TextInputEditText>(ViewIds.editText)!!
            fun submit() {
                val password = editText.text.toString()
                // An empty password is ignored, for example when the IME done action fires on an
                // empty field.
                if (password.isEmpty()) {
                    return
                }
                val success = doc.a(password)
                if (success) {
                    dialog.dismiss()
                    // The dialog is dismissed before the checks run again. If the document still
                    // needs a password, a new dialog opens with the same callback.
                    openDocument(doc, cb)
                } else {
                    // Wrong password
                    val textInputLayout = dialog.findViewById<TextInputLayout>(ViewIds.textInputLayout)!!
                    // The dialog stays open and shows the error until the text changes.
                    textInputLayout.error = editText.context.getString(StringResources.pdfkit_password_error)
                }
            }

            val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)!!
            // The button stays disabled until the field has text.
            positiveButton.isEnabled = false
            positiveButton.setOnClickListener { submit() }

            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    val textInputLayout = dialog.findViewById<TextInputLayout>(ViewIds.textInputLayout)!!
                    // Any edit clears a previous wrong-password error.
                    textInputLayout.isErrorEnabled = false
                    positiveButton.isEnabled = s.isNotEmpty()
                }
            })

            // Only the done action submits. Other actions return false so the default IME handling
            // still applies.
            editText.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        submit()
                        true
                    }
                    else -> false
                }
            }
        }

        dialog.show()
    }

    /**
     * One shared instance serves every dialog. Calling cancel fires that dialog's cancel listener,
     * so the negative button also invokes the callback.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    public companion object
}
