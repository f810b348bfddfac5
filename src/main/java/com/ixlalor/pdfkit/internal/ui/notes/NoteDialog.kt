/*
 * Shows a PDF annotation's note in a dialog where the owner can view, edit, save or delete it and
 * choose recipients to share it with. The content FrameLayout holds one view at a time, either an
 * AnnotationNoteView or a SelectRecipientView, and slideTo animates the swap between them. After
 * each mode change, view swap, and start or end of a share, updateToolbar rebuilds the navigation
 * icon, title and menu from the current view, isOwner, readOnly and whether a share request is in
 * flight. Saved text lives in currentText, which a() returns and which the listener is told about
 * through onSaveClicked. Sharing updates recipients and redraws the note icon on the io scheduler
 * and reports back on the main thread; back navigation and onStop dispose a pending request.
 */
package com.ixlalor.pdfkit.internal.ui.notes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar

import app.pdf.viewer.res.AnnotationRepository
import app.pdf.viewer.R
import app.pdf.annotsummary.addNoteIcon
import app.pdf.annotsummary.applyWindowTheme
import app.pdf.annotsummary.dpToPx
import app.pdf.annotsummary.isPdfkitAnnot
import app.pdf.annotsummary.showToast

import com.ixlalor.pdfkit.internal.ui.annotation.AnnotationNoteView
import com.ixlalor.pdfkit.internal.ui.recipients.SelectRecipientView

import com.soldebex.pdf.Annot
import com.soldebex.pdf.PDFViewCtrl
import com.soldebex.pdf.annots.Markup
import com.soldebex.pdf.tools.e_2

import io.reactivex.disposables.Disposable

/**
 * On tablets the theme argument is 0, so AppCompatDialog uses the context's default dialog theme;
 * other devices get the pdfkit_FullscreenDialog style.
 */
internal class NoteDialog(
    private val pdfViewCtrl: PDFViewCtrl,
    private val client: AnnotationRepository,
    private val annot: Annot,
    private val readOnly: Boolean
) : AppCompatDialog(
    pdfViewCtrl.context,
    if (pdfViewCtrl.context.resources.getBoolean(R.bool.pdfkit_is_tablet)) 0 else R.style.pdfkit_FullscreenDialog
), e_2, Toolbar.OnMenuItemClickListener, AnnotationNoteView.OnEditionModeChangedListener, SelectRecipientView.OnShareableChangedListener {

    /**
     * Falls back to an empty string when the call chain yields null; this value is passed to both
     * view factories and to updateRecipients.
     */
    private val author: String = annot.m()?.c() ?: ""

    /**
     * Compares Markup(annot).w() with client.userId; the result controls whether the delete and
     * share entries appear and is passed to createFromRepository.
     */
    private val isOwner: Boolean = Markup(annot).w() == client.userId

    /**
     * Non-null exactly while a share request runs; updateToolbar treats it as the saving state and
     * shareAnnot uses it to ignore repeated taps.
     */
    private var subscription: Disposable? = null
    private var listener: e_2.b_2? = null

    /**
     * Holds the last saved text, not in-progress edits; backing out of editing restores the editor
     * from it.
     */
    private var currentText = annot.g()

    /**
     * Returns the last child because during slideTo both views are attached and the incoming one
     * is added last; null when the layout is missing or empty.
     */
    private val contentView: View?
        get() = (findViewById<View>(R.id.content) as FrameLayout?)?.run { takeIf { childCount > 0 }?.getChildAt(childCount - 1) }

    private fun updateToolbar() {
        val view = contentView ?: return

        // Example: an AnnotationNoteView that is not in edition counts as viewing, so the close
        // icon shows and an owner sees delete.
        val isViewing = view is AnnotationNoteView && !view.inEdition
        val isEditing = view is AnnotationNoteView && view.inEdition
        val isShareable = view is SelectRecipientView && view.shareable
        val isSaving = subscription != null

        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(
                if (isViewing || readOnly) R.drawable.pdfkit_ic_close_light
                else R.drawable.pdfkit_ic_arrow_back_light
            )
            setTitle(if (view is SelectRecipientView) this@NoteDialog.context.getString(R.string.pdfkit_select_recipient_title) else null)
            menu.apply {
                findItem(R.id.action_goto_share).isVisible = isOwner && isViewing && AnnotationRepository.DebugFlags.isSharingEnabled()
                findItem(R.id.action_delete).isVisible = isOwner && isViewing
                findItem(R.id.action_save).isVisible = isEditing
                findItem(R.id.action_share).run {
                    // The share item also stays visible while saving so that its action view can
                    // show a progress bar with 16 dp vertical padding in place of the button.
                    isVisible = isShareable || isSaving
                    actionView = if (!isSaving) null else ProgressBar(this@NoteDialog.context).apply {
                        val padding = context.dpToPx(16f).toInt()
                        setPadding(0, padding, 0, padding)
                    }
                }
            }
        }
    }

    /**
     * Hands out the saved text only, so edits that have not been saved are never reported.
     */
    override fun a() = currentText

    override fun a(k: e_2.b_2) {
        listener = k
    }

    private fun createShareView() = SelectRecipientView(context, client, author).apply {
        onShareableChangedListener = this@NoteDialog
    }

    private fun createEditView() = when {
        // Annotations that fail isPdfkitAnnot get a view built from the annot itself with false;
        // all others are built from the repository using isOwner and author.
        !isPdfkitAnnot(annot) -> AnnotationNoteView.NoteViewFactory.createFromAnnot(context, false, annot)
        else -> AnnotationNoteView.NoteViewFactory.createFromRepository(context, isOwner, client, author)
    }.apply {
        // Starts from the saved text, so returning from the share view shows the last saved
        // version, not discarded edits.
        text = currentText
        onEditionModeChangedListener = this@NoteDialog
    }

    /*
     * Event dispatchers
     */

    private fun deleteAnnot() {
        // The listener is notified before the dialog is cancelled; if no listener is set, the
        // dialog just closes.
        listener?.onDeleteClicked()
        cancel()
    }

    private fun saveText() {
        val view = contentView as? AnnotationNoteView ?: return
        // Editing is stopped before the text is read, and currentText is set before onSaveClicked
        // so a listener that calls a() gets the new text.
        view.stopEditing()
        currentText = view.text
        listener?.onSaveClicked()
    }

    private fun shareAnnot() {
        if (subscription != null)
            return
        val view = contentView as? SelectRecipientView ?: return
        // Aborts when no selection is available; an empty list is still sent and counts as
        // unsharing, as the toast choice below shows.
        val ids = view.selectedRecipientIds?.toList() ?: return

        // updateRecipients must complete before the icon action runs; both run on the io scheduler
        // and the results are delivered on the main thread.
        subscription = client.repository.updateRecipients(author, ids)
            .andThen(
                io.reactivex.Completable.fromAction(io.reactivex.functions.Action {
                    // addNoteIcon receives ids.isNotEmpty() so the icon reflects the shared state,
                    // and j() sits in finally so it runs after a(true) even if the icon update
                    // throws.
                    pdfViewCtrl.run { a(true) ; try { annot.addNoteIcon(this@NoteDialog.context.resources, doc, true, ids.isNotEmpty()) ; c(annot, annot.i().d()) } finally { j() } }
                }))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally(io.reactivex.functions.Action { subscription = null ; updateToolbar() })
            .subscribe(io.reactivex.functions.Action { context.showToast(if (ids.isEmpty()) R.string.pdfkit_annotation_unshare_success else R.string.pdfkit_annotation_share_success) ; cancel() },
                io.reactivex.functions.Consumer<Throwable> { context.showToast(R.string.pdfkit_unknown_error) }
            )
        // Called right after subscription is assigned so the progress bar appears at once, before
        // the background work finishes.
        updateToolbar()
    }

    /*
     * Android implementation
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // Taps outside the window do not close the dialog.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.pdfkit_note_dialog)
        window?.apply {
            // Tablets get a fixed-width window at full height; other devices get applyWindowTheme
            // and a full-screen window.
            if (this@NoteDialog.context.resources.getBoolean(R.bool.pdfkit_is_tablet))
                setLayout(context.resources.getDimensionPixelSize(R.dimen.pdfkit_dialog_size), ViewGroup.LayoutParams.MATCH_PARENT)
            else {
                applyWindowTheme()
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        findViewById<Toolbar>(R.id.toolbar).apply {
            inflateMenu(R.menu.pdfkit_note_dialog)
            // The navigation icon goes through onBackPressed, so it steps back exactly like the
            // system back key.
            setNavigationOnClickListener { onBackPressed() }
            setOnMenuItemClickListener(this@NoteDialog)
        }
        (findViewById<View>(R.id.content) as FrameLayout).addView(if (readOnly) createShareView() else createEditView().apply { if (currentText.isEmpty()) startEditing() })

        // Runs after the first content view is added: read-only dialogs open on the recipient
        // picker, others on the note view, which starts editing when the saved text is empty.
        updateToolbar()
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_goto_share -> slideTo(true, createShareView())
            R.id.action_delete -> deleteAnnot()
            R.id.action_save -> saveText()
            R.id.action_share -> shareAnnot()
        }
        // Every item is reported as handled, including ids not listed above.
        return true
    }

    override fun onEditionModeChanged(view: AnnotationNoteView, editable: Boolean) {
        // Both listener overloads only refresh the toolbar, which reads all state from the current
        // view.
        updateToolbar()
    }

    override fun onEditionModeChanged(view: SelectRecipientView, editable: Boolean) {
        updateToolbar()
    }

    override fun onBackPressed() {
        val view = contentView
        when {
            // Leaving the picker drops any pending share and slides back to a fresh editor; in
            // read-only mode the picker is the first screen, so back falls to the else branch and
            // closes.
            view is SelectRecipientView && !readOnly -> {
                subscription?.dispose()
                subscription = null
                slideTo(false, createEditView())
            }
            // Discards unsaved edits by putting the saved text back.
            view is AnnotationNoteView && view.inEdition -> {
                view.stopEditing()
                view.text = currentText
            }
            else -> super.onBackPressed()
        }
    }

    override fun onStop() {
        // Drops a pending share when the dialog stops, so its toast and cancel callbacks do not
        // run.
        subscription?.dispose()
        subscription = null
        super.onStop()
    }

    /**
     * Does nothing when no view is shown. Example: with width 1080 and forward true, the incoming
     * view moves from +1080 to 0 while the outgoing one moves to -1080.
     */
    private fun slideTo(forward: Boolean, incoming: View) {
        val outgoing = contentView ?: return

        val incomingDx = if (forward) outgoing.width else -outgoing.width
        val outgoingDx = if (forward) -outgoing.width else outgoing.width

        (window?.decorView?.background as? ColorDrawable)?.apply {
            // The incoming view borrows the window's background color so it hides the outgoing
            // view while they overlap; it is reset to transparent when the animation ends.
            incoming.setBackgroundColor(color)
        }
        (findViewById<View>(R.id.content) as FrameLayout).addView(incoming)

        AnimatorSet().apply {
            // Neither play() call is linked to the other, so both animations start together.
            play(ObjectAnimator.ofFloat(outgoing, View.TRANSLATION_X, outgoingDx.toFloat()))
            play(ObjectAnimator.ofFloat(incoming, View.TRANSLATION_X, incomingDx.toFloat(), 0f))

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Editing is stopped before the outgoing view is removed.
                    if (outgoing is AnnotationNoteView && outgoing.inEdition)
                        outgoing.stopEditing()
                    (findViewById<View>(R.id.content) as FrameLayout).removeView(outgoing)
                    incoming.setBackgroundColor(Color.TRANSPARENT)
                    // The toolbar is refreshed only at the end, so during the slide it still
                    // matches the outgoing view.
                    updateToolbar()
                }
            })

            start()
        }
    }

    internal class NoteDialogFactory(
        private val pdfViewCtrl: PDFViewCtrl,
        private val client: AnnotationRepository
    ) : e_2.a_2 {
        /**
         * Builds a new dialog for each call, sharing the factory's pdfViewCtrl and client.
         */
        override fun a(annot: Annot, readOnly: Boolean) = NoteDialog(pdfViewCtrl, client, annot, readOnly)
    }
}
