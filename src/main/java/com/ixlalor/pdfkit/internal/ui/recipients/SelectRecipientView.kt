/*
 * Shows a document's recipients as a checkable list with a select-all row, loading them from the
 * repository each time the view is attached to a window. The load runs on an IO thread and
 * delivers its result on the main thread, where the view switches between a progress bar, a
 * message, or the list. The current selection is held in selectedRecipientIds, which the outer
 * view and its inner adapter both read and replace with new sets. shareable becomes true only
 * after a non-empty load, and the listener is told of each change. The subscription is disposed
 * when the view is detached.
 */
package com.ixlalor.pdfkit.internal.ui.recipients

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.pdf.viewer.res.AnnotationRepository
import app.pdf.viewer.R
import app.pdf.viewer.res.StringResources
import app.pdf.viewer.res.ViewIds
import app.pdf.viewer.annotation.model.Contact
import com.ixlalor.pdfkit.internal.ui.PdfViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The constructor takes a repository and a document id, so the view has no (Context, AttributeSet)
 * constructor and can only be built in code.
 */
@SuppressLint("ViewConstructor")
internal class SelectRecipientView(
    context: Context,
    private val repository: AnnotationRepository,
    private val documentId: String,
) : ConstraintLayout(context) {

    interface OnShareableChangedListener {
        fun onEditionModeChanged(view: SelectRecipientView, shareable: Boolean)
    }

    var onShareableChangedListener: OnShareableChangedListener? = null
    /**
     * The setter calls the listener only when the value actually changes, so repeated resets to
     * false during reloads stay silent.
     */
    var shareable = false
        private set(value) {
            if (field != value) {
                field = value
                onShareableChangedListener?.onEditionModeChanged(this, field)
            }
        }

    private val adapter = RecipientAdapter()
    /**
     * Callers never see a mutable set, because every change assigns a new set instead of editing
     * the old one.
     */
    var selectedRecipientIds = setOf<String>()
        private set

    private var recipients = listOf<Contact>()
    private var subscription: Disposable? = null

    /**
     * True only if every recipient id is in the selection, and true for an empty list. For
     * recipients a and b with {a} selected, the loop stops at b and returns false.
     */
    private val isAllSelected: Boolean
        get() {
            for (recipient in recipients) {
                if (!selectedRecipientIds.contains(recipient.id)) {
                    return false
                }
            }
            return true
        }

    /**
     * The adapter and recipients are initialised before this block runs, so the list starts out
     * bound with zero items.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.pdfkit_select_recipient_view, this)

        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    /**
     * Every attach starts a fresh load, so re-attaching refetches and sets shareable back to false
     * until the new result arrives.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadRecipients()
    }

    override fun onDetachedFromWindow() {
        subscription?.dispose()
        super.onDetachedFromWindow()
    }

    private fun loadRecipients() {
        shareable = false
        showLoading()
        // Each emitted value is split into the recipient list and the preselected ids. The
        // callbacks run on the main thread because they touch views.
        subscription = repository.repository.syncRecipients(documentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (recipients, selectedRecipientIds) ->
                    if (recipients.isEmpty()) {
                        // An empty list shows a message and leaves shareable false, as set at the
                        // start of the load.
                        showEmptyMessage(StringResources.pdfkit_no_recipient)
                    } else {
                        setRecipients(recipients, selectedRecipientIds)
                        shareable = true
                    }
                },
                { /* onError */
                    // Any error shows the generic message, and shareable also stays false.
                    showEmptyMessage(StringResources.pdfkit_unknown_error)
                }
            )
    }

    private fun showEmptyMessage(@StringRes emptyStringResource: Int) {
        findViewById<TextView>(ViewIds.emptyTextView).setText(emptyStringResource)
        findViewById<TextView>(ViewIds.noteTextView).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.allCheckBoxContainer).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.GONE
        findViewById<TextView>(ViewIds.emptyTextView).visibility = View.VISIBLE
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
    }

    private fun showLoading() {
        findViewById<TextView>(ViewIds.noteTextView).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.allCheckBoxContainer).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.GONE
        findViewById<TextView>(ViewIds.emptyTextView).visibility = View.GONE
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
    }

    private fun setRecipients(recipientList: List<Contact>, selectedIds: Set<String>) {
        recipients = recipientList
        selectedRecipientIds = selectedIds
        // Both fields are assigned first, because isAllSelected reads them.
        findViewById<CheckBox>(ViewIds.allCheckBox).isChecked = isAllSelected
        // The toggle goes by the select-all checkbox's current state, not by the set. The listener
        // sits on the container, so the whole row is clickable.
        findViewById<FrameLayout>(ViewIds.allCheckBoxContainer).setOnClickListener {
            val allCheckBox = findViewById<CheckBox>(ViewIds.allCheckBox)
            if (allCheckBox.isChecked) {
                deselectAll()
            } else {
                selectAll()
            }
        }
        adapter.notifyDataSetChanged()
        findViewById<TextView>(ViewIds.noteTextView).visibility = View.VISIBLE
        findViewById<FrameLayout>(ViewIds.allCheckBoxContainer).visibility = View.VISIBLE
        findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.emptyTextView).visibility = View.GONE
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
    }

    private fun selectAll() {
        // Duplicate ids in the list collapse into one entry in the set.
        selectedRecipientIds = recipients.map { it.id }.toSet()
        findViewById<CheckBox>(ViewIds.allCheckBox).isChecked = true
        adapter.notifyDataSetChanged()
    }

    private fun deselectAll() {
        selectedRecipientIds = emptySet()
        findViewById<CheckBox>(ViewIds.allCheckBox).isChecked = false
        adapter.notifyDataSetChanged()
    }

    private inner class RecipientAdapter : RecyclerView.Adapter<PdfViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.pdfkit_recipient_item, parent, false)
            return PdfViewHolder(view)
        }

        /**
         * Reads the outer view's recipients, so any reassignment must be followed by a notify
         * call.
         */
        override fun getItemCount(): Int = recipients.size

        override fun onBindViewHolder(holder: PdfViewHolder, position: Int) {
            val recipient = recipients[position]
            val itemView = holder.itemView
            itemView.findViewById<TextView>(ViewIds.nameTextView).text = recipient.displayName
            itemView.findViewById<CheckBox>(ViewIds.checkBox).isChecked =
                selectedRecipientIds.contains(recipient.id)
            // A new listener is attached on every bind, and it captures the recipient bound at
            // that time.
            itemView.setOnClickListener {
                val checkBox = itemView.findViewById<CheckBox>(ViewIds.checkBox)
                // Removing one recipient always unchecks select-all. Adding one rechecks it only
                // if the set is now complete. For example, with recipients a and b and {a}
                // selected, a click on b gives {a, b} and isAllSelected returns true.
                if (selectedRecipientIds.contains(recipient.id)) {
                    selectedRecipientIds = selectedRecipientIds - recipient.id
                    findViewById<CheckBox>(ViewIds.allCheckBox).isChecked = false
                    // The row's checkbox is updated directly, with no notify call, so the other
                    // rows are not rebound.
                    checkBox.isChecked = false
                } else {
                    selectedRecipientIds = selectedRecipientIds + recipient.id
                    findViewById<CheckBox>(ViewIds.allCheckBox).isChecked = isAllSelected
                    checkBox.isChecked = true
                }
            }
        }
    }
}
