/*
 * Shows one annotation note: an EditText for its text, plus an icon, author and date row filled
 * from a Flowable of AnnotInfo. The companion builds that Flowable either from a document
 * annotation, with fixed flags that mark it as inline, or from a repository record observed on an
 * IO thread and delivered on the main thread. The view subscribes when attached to a window and
 * disposes when detached, so each reattach starts a fresh subscription. Editing has two states:
 * startEditing and stopEditing flip inEdition, which notifies the listener, and then toggle the
 * EditText's focus, cursor and long-click flags.
 */
package com.ixlalor.pdfkit.internal.ui.annotation

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.pdf.viewer.res.AnnotationRepository
import app.pdf.viewer.R
import app.pdf.annotsummary.formatInstant
import app.pdf.annotsummary.formatZonedDateTime
import app.pdf.annotsummary.getDrawableCompat
import app.pdf.annotsummary.toOffsetDateTime
import com.soldebex.pdf.Annot
import com.soldebex.pdf.annots.Markup
import com.soldebex.pdf.utils.s
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The constructor is private, so instances come only from the companion's two factory functions.
 */
@SuppressLint("ViewConstructor")
internal class AnnotationNoteView private constructor(
    context: Context,
    private val editable: Boolean,
    private val source: Flowable<AnnotInfo>
) : ConstraintLayout(context) {

    companion object NoteViewFactory {
        fun createFromAnnot(context: Context, editable: Boolean, annot: Annot) =
            AnnotationNoteView(
                context,
                editable,
                Flowable.fromCallable<AnnotInfo> {
                    val markup = Markup(annot)
                    // These flags are constants here: a note built this way is never shown as the
                    // user's own or as shared, and always gets the inline background.
                    val isMine = false
                    val isShared = false
                    val isInline = true
                    val author = markup.w()
                    // date stays null when h() returns null or the conversion yields null; the
                    // date TextView then shows no text.
                    val date = annot.h()?.let { it.toOffsetDateTime()?.formatZonedDateTime() }
                    AnnotInfo(isMine, isShared, isInline, author, date)
                }
            )

        fun createFromRepository(
            context: Context,
            editable: Boolean,
            pdfKit: AnnotationRepository,
            annotationId: String
        ) =
            AnnotationNoteView(
                context,
                editable,
                pdfKit.repository.observeAnnotation(annotationId)
                    .map { record ->
                        val isMine = record.author.id == pdfKit.userId
                        // A record by another author always counts as shared, while the user's own
                        // record counts only if it has recipients. For example, an own record with
                        // no recipients gives false and the bubble icon; with one recipient it
                        // gives true and the sharing icon.
                        val isShared = !isMine || record.recipientIds.isNotEmpty()
                        val isInline = false
                        val author = record.author.displayName
                        val date = record.modificationDate.formatInstant()
                        AnnotInfo(isMine, isShared, isInline, author, date)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            )
    }

    /**
     * Display-ready values for the header row; author and date may be null.
     */
    private data class AnnotInfo(
        val isMine: Boolean,
        val isShared: Boolean,
        val isInline: Boolean,
        val author: String?,
        val date: String?
    )

    var onEditionModeChangedListener: OnEditionModeChangedListener? = null
    /**
     * Only its own setter changes this, and only when the view is editable and the value differs;
     * the listener then receives the new value. A non-editable view therefore stays false.
     */
    var inEdition: Boolean = false
        private set(value) {
            if (editable && field != value) {
                field = value
                onEditionModeChangedListener?.onEditionModeChanged(this, inEdition)
            }
        }
    private var subscription: Disposable? = null
    /**
     * Reads and writes go straight to the EditText, so the value is whatever is currently typed,
     * not a stored copy.
     */
    var text: String
        get() = findViewById<EditText>(R.id.editText).text.toString()
        set(value) = findViewById<EditText>(R.id.editText).setText(value)

    init {
        // Inflating with this as root attaches the layout's views as children of this
        // ConstraintLayout, which every findViewById below relies on.
        LayoutInflater.from(context).inflate(R.layout.pdfkit_edit_note_view, this)
        val editText = findViewById<EditText>(R.id.editText)
        // A tap on the field is the way into edit mode; startEditing ignores the tap when the view
        // is not editable or is already editing.
        editText.setOnClickListener { startEditing() }
        editText.setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the Done action is consumed; other actions return false so default
                    // handling continues. Done does not leave edit mode.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        s.a(context, editText)
                        return true
                    }
                    return false
                }
            }
        )
        // The field starts read-only, matching the initial false of inEdition.
        disableEditing()
    }

    private fun disableEditing() {
        val editText = findViewById<EditText>(R.id.editText)
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isLongClickable = false
        editText.isCursorVisible = false
        s.a(editText.context, editText)
    }

    private fun enableEditing() {
        val editText = findViewById<EditText>(R.id.editText)
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.isLongClickable = true
        editText.isCursorVisible = true
        editText.requestFocus()
        s.b(editText.context, editText)
    }

    private fun subscribeToAnnotInfo() {
        // Each emission rewrites the icon background, icon image, author and date; the assignment
        // replaces any earlier Disposable reference.
        subscription = source.subscribe { info ->
            findViewById<ImageView>(R.id.iconImageView).run {
                background = this@AnnotationNoteView.context.getDrawableCompat(
                    if (info.isInline) {
                        R.drawable.pdfkit_inline_rounded_rectangle_shape
                    } else {
                        if (info.isMine) {
                            R.drawable.pdfkit_share_rounded_rectangle_shape
                        } else {
                            R.drawable.pdfkit_receive_rounded_rectangle_shape
                        }
                    }
                )
                setImageResource(
                    if (info.isShared) {
                        R.drawable.pdfkit_ic_sharing
                    } else {
                        R.drawable.pdfkit_ic_annotation_bubble_marker
                    }
                )
            }
            findViewById<TextView>(R.id.authorTextView).text =
                if (info.isMine) context.getString(R.string.pdfkit_me) else info.author
            findViewById<TextView>(R.id.dateTextView).text = info.date
        }
    }

    fun startEditing() {
        // The guard keeps the listener from firing twice and keeps read-only views out of edit
        // mode.
        if (!editable || inEdition) {
            return
        }
        // The flag is set before the field is unlocked, so the listener runs while the EditText is
        // still read-only.
        inEdition = true
        enableEditing()
    }

    fun stopEditing() {
        if (!inEdition) {
            return
        }
        inEdition = false
        disableEditing()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing here rather than in init ties the data stream to window attachment; a
        // repository-backed view keeps receiving updates while attached.
        subscribeToAnnotInfo()
    }

    override fun onDetachedFromWindow() {
        // Disposing before super stops delivery of emissions once the view leaves the window.
        subscription?.dispose()
        super.onDetachedFromWindow()
    }

    interface OnEditionModeChangedListener {
        fun onEditionModeChanged(view: AnnotationNoteView, inEdition: Boolean)
    }
}
