/*
 * Shows a document's bookmarks one level at a time in a dialog, which is full screen on phones and
 * fixed-size on tablets. currentBookmark selects the level: null lists the entries that start at
 * the document's e(), otherwise the entries that start at b() of that bookmark. updateViews
 * rebuilds the toolbar, the empty state and the adapter list from currentBookmark, and is called
 * after each navigation step. A row's button moves into that bookmark, back press or the toolbar
 * icon moves out, and tapping a title runs its action on PDFViewCtrl and closes the dialog.
 */
package com.ixlalor.pdfkit.internal.ui.bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.pdf.viewer.R
import app.pdf.annotsummary.applyWindowTheme
import com.ixlalor.pdfkit.internal.ui.PdfViewHolder
import com.soldebex.pdf.Bookmark
import com.soldebex.pdf.PDFViewCtrl

internal class BookmarkDialog(private val pdfViewCtrl: PDFViewCtrl) :
    AppCompatDialog(
        pdfViewCtrl.context,
        if (pdfViewCtrl.context.resources.getBoolean(R.bool.pdfkit_is_tablet)) {
            /**
             * Theme 0 lets AppCompatDialog fall back to the context theme's default dialog theme;
             * phones get the full-screen style instead.
             */
            0
        } else {
            R.style.pdfkit_FullscreenDialog
        }
    ) {

    // Null means the top level; otherwise this is the bookmark whose entries are listed.
    private var currentBookmark: Bookmark? = null
    private val adapter = BookmarkAdapter()

    private fun updateViews() {
        val bookmark = currentBookmark

        val toolbarTitle: String
        val navigationIcon: Int
        val firstBookmark: Bookmark?
        if (bookmark == null) {
            toolbarTitle = context.getString(R.string.pdfkit_summary)
            navigationIcon = R.drawable.pdfkit_ic_close_light
            // doc may be null, in which case firstBookmark is null and the list comes out empty.
            firstBookmark = pdfViewCtrl.doc?.e()
        } else {
            toolbarTitle = bookmark.f()
            navigationIcon = R.drawable.pdfkit_ic_arrow_back_light
            firstBookmark = bookmark.b()
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(navigationIcon)
        findViewById<Toolbar>(R.id.toolbar).title = toolbarTitle

        // Entries of the current level, up to the first invalid one
        val currentLevelEntries = generateSequence(firstBookmark) {
            // The sequence ends when d() returns null or at the first entry whose h() is false.
            // For example, entries A, B, C, D with h() false on C yield only A and B.
            it.d()
        }.takeWhile { it.h() }.toList()

        val emptyTextViewVisibility: Int
        val recyclerViewVisibility: Int
        // An empty level hides the list and shows the empty text instead.
        if (currentLevelEntries.isEmpty()) {
            recyclerViewVisibility = View.GONE
            emptyTextViewVisibility = View.VISIBLE
        } else {
            recyclerViewVisibility = View.VISIBLE
            emptyTextViewVisibility = View.GONE
        }

        findViewById<RecyclerView>(
            R.id.recyclerView
        ).visibility = recyclerViewVisibility
        findViewById<TextView>(
            R.id.emptyTextView
        ).visibility = emptyTextViewVisibility

        // Assigning the list makes the adapter redraw every row.
        adapter.bookmarks = currentLevelEntries
    }

    override fun onBackPressed() {
        val bookmark = currentBookmark
        // At the top level, back press closes the dialog as usual.
        if (bookmark == null) {
            super.onBackPressed()
        } else {
            // When c() returns 1 the dialog returns to the top level; otherwise currentBookmark
            // becomes e() of the current entry. The views are then rebuilt in place.
            currentBookmark = if (bookmark.c() == 1) {
                null
            } else {
                bookmark.e()
            }
            updateViews()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This has to be requested before setContentView; the layout's Toolbar stands in for the
        // window title.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.pdfkit_bookmark_dialog)

        window?.apply {
            // Tablets use a square window sized by pdfkit_dialog_size, while phones fill the
            // screen.
            if (this@BookmarkDialog.context.resources.getBoolean(R.bool.pdfkit_is_tablet)) {
                val dimensionPixelSize = context.resources.getDimensionPixelSize(R.dimen.pdfkit_dialog_size)
                setLayout(dimensionPixelSize, dimensionPixelSize)
            } else {
                applyWindowTheme()
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        findViewById<Toolbar>(R.id.toolbar).run {
            // The navigation icon shares the back-press logic, so it closes the dialog at the top
            // level and steps back elsewhere.
            setNavigationOnClickListener { onBackPressed() }
        }

        findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = this@BookmarkDialog.adapter
        }

        // This runs after setContentView because updateViews looks up views that exist only once
        // the layout is set.
        updateViews()
    }

    private inner class BookmarkAdapter : RecyclerView.Adapter<PdfViewHolder>() {

        var bookmarks: List<Bookmark> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = bookmarks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.pdfkit_bookmark_item, parent, false)
            return PdfViewHolder(view)
        }

        override fun onBindViewHolder(holder: PdfViewHolder, position: Int) {
            val bookmark = bookmarks[position]
            with(holder.itemView) {
                findViewById<TextView>(R.id.titleTextView).run {
                    text = bookmark.f()
                }
                findViewById<TextView>(R.id.titleTextView).setOnClickListener {
                    // Nothing happens when a() is null or f() is false; otherwise the action is
                    // passed to pdfViewCtrl.a and the dialog is cancelled.
                    bookmark.a()?.let { action ->
                        if (action.f()) {
                            pdfViewCtrl.a(action)
                            cancel()
                        }
                    }
                }

                // Rows are recycled, so both branches set visibility and the listener. Clearing
                // the listener keeps a reused row from opening a previous bookmark's entries.
                if (bookmark.g()) {
                    findViewById<ImageButton>(R.id.gotoChildButton).run {
                        visibility = View.VISIBLE
                    }
                    findViewById<ImageButton>(R.id.gotoChildButton).setOnClickListener {
                        // Makes this bookmark the current level and redraws the same dialog,
                        // without opening a new one.
                        currentBookmark = bookmark
                        updateViews()
                    }
                } else {
                    findViewById<ImageButton>(R.id.gotoChildButton).run {
                        visibility = View.GONE
                    }
                    findViewById<ImageButton>(R.id.gotoChildButton).setOnClickListener(null)
                }
            }
        }
    }
}
