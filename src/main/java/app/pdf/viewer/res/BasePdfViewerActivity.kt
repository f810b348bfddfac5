/*
 * Loads a PDF document on an IO thread, binds it to the PDFKitViewCtrl view on the main thread,
 * and wires page navigation, search, thumbnails, printing and annotation callbacks around it.
 * onCreate builds the controls and picks openSyncedDocument in annotation mode or openDocument
 * otherwise. On success it calls onDocumentLoaded, which installs the ToolManager and starts the
 * sync status observer. Added and modified annotations are written to pdfKit.repository, each
 * followed by sendAll, and removals end in deleteAnnotation. All Rx subscriptions share one
 * CompositeDisposable that onDestroy clears, while searchView and actionMode gate the options
 * menu.
 */
package app.pdf.viewer.res

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.ListPopupWindow

import annotation.sync.AnnotationSyncer as MergeAnnotations
import annotation.sync.AnnotPairFactory as PrepareAnnotForSave
import annotation.sync.AnnotContentsReader as PrepareAnnotForUpdate
import annotation.sync.AnnotAppearanceRefresher as PrepareDoc
import app.pdf.annotsummary.addNoteIcon
import app.pdf.annotsummary.createSummaryDocument
import app.pdf.annotsummary.appName
import app.pdf.annotsummary.hasAnnotations
import app.pdf.annotsummary.indexAnnotPages
import app.pdf.annotsummary.isPdfkitAnnot
import app.pdf.viewer.R

import com.ixlalor.pdfkit.internal.ui.PDFKitViewCtrl
import com.ixlalor.pdfkit.internal.ui.bookmark.BookmarkDialog
import com.ixlalor.pdfkit.internal.ui.notes.NoteDialog
import com.ixlalor.pdfkit.internal.ui.notes.ToolModeController
import com.ixlalor.pdfkit.internal.ui.pagemode.PageModeDialog
import com.ixlalor.pdfkit.internal.ui.print.PrintDialog
import com.ixlalor.pdfkit.internal.ui.search.SearchView2
import com.ixlalor.pdfkit.internal.ui.thumbnail.ThumbnailDialog
import com.soldebex.pdf.Annot
import com.soldebex.pdf.PDFDoc
import com.soldebex.pdf.PDFViewCtrl
import com.soldebex.pdf.Print
import com.soldebex.pdf.annots.Markup
import com.soldebex.pdf.tools.ToolManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.pdfkit_viewer_activity.*

import java.io.IOException
import java.io.InputStream

/**
 * Subclasses supply pdfKit, documentKey and inputStreamProvider and may override the open hooks.
 * The activity passes itself to the view controller as its listener and, in annotation mode, to
 * the ToolManager as both ToolManager.f and ToolManager.e. It also serves as the print dialog's
 * listener.
 */
abstract class BasePdfViewerActivity : androidx.appcompat.app.AppCompatActivity(), PDFViewCtrl.m,
        PDFKitViewCtrl.OnInlineAnnotClickListener,
        ToolManager.f,
        ToolManager.e,
        PrintDialog.PrintDialogListener {

    companion object {
        /**
         * Ellipsis placeholder used for both the current page and the page count until the
         * page-change callback supplies real numbers.
         */
        private const val GENERIC_PAGE_INDICATOR_TEXT = "\u2026"
    }

    /**
     * Created on first use, which happens on the IO thread inside either open path; both paths
     * call refreshAnnotations on each freshly opened document.
     */
    private val prepareDoc: PrepareDoc by lazy {
        PrepareDoc()
    }

    /**
     * Used only by openSyncedDocument, after refreshAnnotations, to merge the repository's
     * annotation list into the opened document.
     */
    private val mergeAnnotations: MergeAnnotations by lazy {
        MergeAnnotations()
    }

    /**
     * Builds the path/contents pair that the annotation-added callback passes to createAnnotation.
     */
    private val prepareAnnotForSave: PrepareAnnotForSave by lazy {
        PrepareAnnotForSave()
    }

    /**
     * Reads the name/contents pair that the modification callback passes to updateAnnotation.
     */
    private val prepareAnnotForUpdate: PrepareAnnotForUpdate by lazy {
        PrepareAnnotForUpdate()
    }

    /**
     * Holds the document load, the sync-status observer, annotation uploads and deletions.
     * Clearing it in onDestroy disposes all of them, so their subscribers receive nothing
     * afterwards.
     */
    private val disposables = CompositeDisposable()

    /**
     * Kept only so onConfigurationChanged can dismiss an open page list.
     */
    private var pageIndicatorPopup: ListPopupWindow? = null

    /**
     * Non-null while a search bar is attached to the toolbar container. onBackPressed removes it,
     * and onOptionsItemSelected ignores every item until then.
     */
    private var searchView: SearchView2? = null

    private var actionMode: androidx.appcompat.view.ActionMode? = null

    /**
     * Set while the thumbnail dialog is showing and cleared by its dismiss listener, so a
     * configuration change can update the grid span of the open dialog.
     */
    private var thumbnailDialog: ThumbnailDialog? = null

    private var annotationMode: Boolean = false
    private var defaultPrintTitle: String? = null
    /**
     * Starts true and is inverted at the end of each successful toggleAnnotations pass.
     */
    private var annotationsVisible = true

    /**
     * returns true if the status text view should be shown.
     */
    protected open val isStatusIndicatorVisible: Boolean = true

    /**
     * returns true if a doc is associated to the [PDFKitViewCtrl].
     */
    protected val hasDocument: Boolean
        get() = pdfKitViewCtrl.doc != null

    /**
     * Supplies the repository, the user id attached to annotations and tools, and the
     * radaeeAvailable stream that observeSyncStatus combines with sync changes.
     */
    protected abstract val pdfKit: AnnotationRepository

    /**
     * gets the key of the [PDFDoc] to load.
     */
    protected abstract val documentKey: String

    /**
     * gets a function that provides the input stream of the [PDFDoc] to load.
     */
    protected abstract val inputStreamProvider: () -> InputStream

    /**
     * returns `true` if the activity is in annotation mode.
     */
    protected open val isAnnotationMode: Boolean
        get() = annotationMode

    protected val areAnnotationsVisible: Boolean
        get() = annotationsVisible

    /**
     * gets the current [PDFViewCtrl.o] of the [PDFKitViewCtrl].
     */
    protected var pagePresentationMode: PDFViewCtrl.PagePresentationMode
        get() = pdfKitViewCtrl.pagePresentationMode
        set(value) {
            pdfKitViewCtrl.pagePresentationMode = value
        }

    /**
     * gets the resource of the icon that represents the current `PagePresentationMode`.
     */
    protected val pageIconRes: Int
        get() = when (pagePresentationMode) {
            // SINGLE, FACING_COVER and FACING_CONT each get their own icon; every other mode falls
            // back to the continuous page icon.
            PDFViewCtrl.o.SINGLE -> DrawableResources.pdfkit_ic_page_single
            PDFViewCtrl.o.FACING_COVER -> DrawableResources.pdfkit_ic_page_cover_facing
            PDFViewCtrl.o.FACING_CONT -> DrawableResources.pdfkit_ic_page_facing
            else -> DrawableResources.pdfkit_ic_page_continuous
        }

    /**
     * gets the print title.
     */
    protected open val printTitle: String?
        get() = defaultPrintTitle

    /**
     * Does nothing without a document. The user only gets a choice when the document has
     * annotations; otherwise the plain document is printed at once.
     */
    protected fun showPrintOptions() {
        val doc = pdfKitViewCtrl.doc
        if (doc != null) {
            doc.o()
            // q() sits in finally so that it follows the earlier o() call even when hasAnnotations
            // throws.
            val docHasAnnotations = try {
                doc.hasAnnotations()
            } finally {
                doc.q()
            }
            if (docHasAnnotations) {
                val printDialog = PrintDialog(this)
                printDialog.listener = this
                printDialog.show()
            } else {
                printDocument(false)
            }
        }
    }

    protected fun showDocumentInfo() {
        if (pdfKitViewCtrl.doc != null) {
            BookmarkDialog(pdfKitViewCtrl).show()
        }
    }

    /**
     * PrintDialog callbacks for the user's choice: the plain document is printed without
     * annotations, or the summary document is printed with them.
     */
    override fun onWithoutAnnotation(dialog: PrintDialog) {
        printDocument(false)
    }

    override fun onWithAnnotation(dialog: PrintDialog) {
        printDocument(true)
    }

    /**
     * shows the dialog allowing to change the page presentation mode.
     *
     * @param listener the listener that is notified when the users selects a mode.
     */
    protected fun showPageModeListener(listener: PageModeDialog.OnPageModeSelectedListener) {
        if (pdfKitViewCtrl.doc != null) {
            val dialog = PageModeDialog(pdfKitViewCtrl)
            dialog.listener = listener
            dialog.show()
        }
    }

    /**
     * hook method that should be implemented to perform action when opening the [PDFDoc] failed.
     */
    protected open fun onOpenError(throwable: Throwable) {
        // The base hook only clears the loading text; the throwable is neither shown nor logged
        // here.
        statusIndicatorTextView.text = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pdfkit_viewer_activity)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Controls are wired before any document exists, and each handler checks for a document
        // itself when it is clicked.
        setupControls()

        pdfKitViewCtrl.a(this)
        pdfKitViewCtrl.inlineAnnotClickListener = this
        pdfKitViewCtrl.d(resources.displayMetrics.density.toDouble(), 1.0)

        // The loading text stays until observeSyncStatus replaces it after loading, or onOpenError
        // clears it.
        showLoadingStatus()

        // The mode is read once here. In annotation mode the repository is synced and its
        // annotations are merged before the document opens.
        val openPDFDoc = if (isAnnotationMode) {
            openSyncedDocument()
        } else {
            openDocument()
        }

        // Opening and parsing run on the IO scheduler; binding the document to the view happens
        // back on the main thread.
        disposables.add(openPDFDoc
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ doc ->
                    try {
                        // The lambda finishes the activity whenever PDFKitViewCtrl invokes it. An
                        // exception from binding or from onDocumentLoaded goes to onOpenError, the
                        // same hook used for a failed load.
                        pdfKitViewCtrl.openDocument(doc) {
                            finish()
                        }

                        onDocumentLoaded()
                    } catch (e: Throwable) {
                        onOpenError(e)
                    }
                }, {
                    onOpenError(it)
                }))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(LayoutResources.pdfkit_viewer, menu)
        // The annotation toolbar item is only visible in annotation mode.
        menu.findItem(ViewIds.annotation_toolbar_action).isVisible = isAnnotationMode
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While a search bar or a tool action mode is active, every item, including Up, is ignored
        // and false is returned.
        if (searchView == null && actionMode == null) {
            when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                }
                ViewIds.annotation_toolbar_action -> {
                    // A ToolManager exists only after onDocumentLoaded in annotation mode, so
                    // before that this item does nothing.
                    val toolManager = pdfKitViewCtrl.toolManager as ToolManager?
                    if (toolManager != null) {
                        // Kept so that onSupportActionModeFinished(mode) can clear it when this same mode ends, which
                        // re-enables the menu.
                        actionMode = startSupportActionMode(ToolModeController(this, toolManager))
                    }
                }
                ViewIds.search_action -> {
                    if (pdfKitViewCtrl.doc != null) {
                        // The outer searchView == null check prevents a second bar while one is
                        // attached. Closing the bar routes through onBackPressed, so it is
                        // detached in one place.
                        val searchView = SearchView2(pdfKitViewCtrl)
                        searchView.listener = (SearchView2.OnSearchCloseListener {
                            onBackPressed()
                        })
                        findViewById<FrameLayout>(ViewIds.toolbarContainer).addView(searchView)
                        this.searchView = searchView
                    }
                }
            }
            return super.onOptionsItemSelected(item)
        }

        return false
    }

    override fun onBackPressed() {
        // Back first closes and detaches an attached search bar; only when no bar is attached does
        // the activity handle back normally.
        val searchView = searchView
        if (searchView != null) {
            searchView.closeSearchView()
            findViewById<FrameLayout>(ViewIds.toolbarContainer).removeView(searchView)
            this.searchView = null
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        // The viewer is paused before the activity and resumed after it.
        findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).onResume()
    }

    override fun onDestroy() {
        // Subscriptions are disposed before the viewer is destroyed, so a pending load or deletion
        // result cannot reach a destroyed controller.
        disposables.clear()

        findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).destroy()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val pageIndicatorPopup = pageIndicatorPopup
        // The popup is dismissed rather than resized. Tapping the indicator again builds a new one
        // for the new configuration.
        pageIndicatorPopup?.dismiss()
        this.pageIndicatorPopup = null

        val thumbnailDialog = thumbnailDialog
        // Only an open thumbnail dialog is updated, because its dismiss listener nulls the
        // reference.
        thumbnailDialog?.updateSpanCount(newConfig)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl)?.w()
    }


//region Annotation management handlers

    override fun onAnnotClick(annot: Annot) {
        // Inline annotation clicks only produce the notice in annotation mode; in view-only mode
        // they are ignored.
        if(!isAnnotationMode) {
            return
        }
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
        dialog.setTitle(appName)
        dialog.setMessage(StringResources.pdfkit_non_removable_inline_annotation_message)
        dialog.setPositiveButton(android.R.string.ok, null)
        dialog.show()
    }

    /**
     * Each added annotation is handled on its own. With no document it completes at once.
     * Otherwise the pair is built, and when annot.o() is true the user id is passed to Markup.c.
     * The note icon is then added before the upload. The document edits run on the calling thread,
     * and only the repository calls move to IO. Errors inside each annotation's chain are
     * swallowed so one failed upload does not stop the rest, and the outer onErrorComplete keeps
     * the subscription from failing.
     */
    override fun a(annAdded: Map<Annot, Int>) {
        disposables.add(Observable.fromIterable(annAdded.keys)
             .flatMapCompletable { annot ->
                 val doc = pdfKitViewCtrl.doc
                 doc?.run {
                     val (path, contents) = prepareAnnotForSave.createNamedAnnotPair(this, annot)
                     if (annot.o()) {
                         Markup(annot).c(pdfKit.userId)
                     }
                     annot.addNoteIcon(resources, this, true, false)
                     pdfKitViewCtrl.c(annot, annot.i().d())
                     // sendAll is chained after createAnnotation so every create is followed by a
                     // send; a failure in either ends silently.
                     pdfKit.repository.createAnnotation(path, documentKey,
                             pdfKit.userId, contents)
                             .andThen(pdfKit.repository.sendAll())
                             .onErrorComplete()
                             .subscribeOn(Schedulers.io())
                 } ?: Completable.complete()
             }
             .onErrorComplete()
             .subscribe())
    }

    /**
     * Same per-annotation flow as additions but through updateAnnotation, and no note icon is
     * added. A missing document completes the item without any repository call.
     */
    override fun a(annModifiedAttributes: Map<Annot, Int>, properties: Bundle?) {
        disposables.add(Observable.fromIterable(annModifiedAttributes.keys)
                .flatMapCompletable { annot ->
                    pdfKitViewCtrl.doc?.run {
                        val (name, contents) = prepareAnnotForUpdate.readContentsPair(this, annot)
                        if (annot.o()) {
                            Markup(annot).c(pdfKit.userId)
                        }
                        pdfKit.repository.updateAnnotation(name, contents)
                                .andThen(pdfKit.repository.sendAll())
                                .onErrorComplete()
                                .subscribeOn(Schedulers.io())
                    } ?: Completable.complete()
                }
                .onErrorComplete()
                .subscribe())
    }

    override fun b(annot: Annot) {
        // Annotations recognized by isPdfkitAnnot get the delete-denied text; all others get the
        // inline-annotation notice.
        val messageId = if (isPdfkitAnnot(annot)) {
            StringResources.pdfkit_delete_denied
        } else {
            StringResources.pdfkit_non_removable_inline_annotation_message
        }
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
        dialog.setTitle(appName)
        dialog.setMessage(messageId)
        dialog.setPositiveButton(android.R.string.ok, null)
        dialog.show()
    }

    /**
     * Pre-modify and pre-remove notifications are accepted and ignored.
     */
    override fun c(annPreModify: Map<Annot, Int>) {
    }

    override fun d(annToRemove: Map<Annot, Int>) {
    }

    override fun b(annRemoved: Map<Annot, Int>) {
        // Each removed entry is handled separately. When l() returns 0, the page calls run inside
        // the a(true)/j() bracket of the yes button, and deleteAnnotation runs only if the user
        // confirms; choosing no leaves the repository untouched. Any other l() value goes straight
        // to deleteAnnotation without asking.
        annRemoved.forEach { (ann, pageNum) ->
            if (ann.l() == 0) {
                pdfKitViewCtrl.doc.b(pageNum).a(ann)
                pdfKitViewCtrl.c(ann, pageNum)

                val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
                dialog.setTitle(StringResources.pdfkit_confirm_remove_annotation_title)
                dialog.setMessage(StringResources.pdfkit_confirm_remove_annotation_message)
                dialog.setPositiveButton(StringResources.pdfkit_yes) { _, _ ->
                    pdfKitViewCtrl.run {
                        a(true)
                        // j() sits in finally, so the bracket opened by a(true) is closed even if
                        // the page call throws.
                        try {
                            doc.b(pageNum).b(ann)
                            c(ann, pageNum)
                        } finally {
                            j()
                        }
                    }
                    // Reached only from the yes button; dismissing the dialog or choosing no skips
                    // it.
                    deleteAnnotation(ann, pageNum)
                }
                dialog.setNegativeButton(StringResources.pdfkit_no, null)
                dialog.show()
            } else {
                deleteAnnotation(ann, pageNum)
            }
        }
    }

    /**
     * Accepted and ignored.
     */
    override fun a(path: String) {
    }

//endregion

    override fun onSupportActionModeFinished(mode: androidx.appcompat.view.ActionMode) {
        // Only the mode started from the annotation toolbar item clears the field; other modes
        // leave it unchanged, and the menu stays blocked while it is set.
        if (mode == actionMode) {
            actionMode = null
        }
        super.onSupportActionModeFinished(mode)
    }

    /**
     * The indicator shows curPageNum over doc.g(), the same count the page popup lists. Nothing
     * changes when there is no document.
     */
    override fun a(
            oldPageNum: Int,
            curPageNum: Int,
            pageRefresh: PDFViewCtrl.n?) {
        pdfKitViewCtrl.doc?.let {
            setPageIndicatorText(curPageNum.toString(), it.g().toString())
        }
    }

//region Helper functions

    private fun setupControls() {
        setupPageIndicator()
        val indicatorTextView = findViewById<TextView>(ViewIds.statusIndicatorTextView)
        // Read during onCreate and again once the document is loaded.
        indicatorTextView.visibility = if (isStatusIndicatorVisible)
            View.VISIBLE else View.GONE

        // Each handler looks the controller up by id at click time, not when the handler is
        // created.
        findViewById<ImageButton>(ViewIds.gotoFirstPageButton).setOnClickListener {
            findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).m()
        }

        findViewById<ImageButton>(ViewIds.gotoLastPageButton).setOnClickListener {
            findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).n()
        }

        findViewById<ImageButton>(ViewIds.gotoPreviousPageButton).setOnClickListener {
            val currentPage = findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).currentPage
            // Pages are 1-based, so on page 1 the previous button does nothing.
            if (currentPage > 1) {
                findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).i(currentPage - 1)
            }
        }

        findViewById<ImageButton>(ViewIds.gotoNextPageButton).setOnClickListener {
            val currentPage = findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).currentPage
            // Both ends are guarded: a current page of 0 and the last page do nothing. For
            // example, with 40 pages, page 39 moves to 40 and page 40 stays.
            if (currentPage > 0 && currentPage < findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).pageCount) {
                findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).i(currentPage + 1)
            }
        }

        findViewById<ImageButton>(ViewIds.thumbnailButton).setOnClickListener {
            if (findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl).doc != null) {
                // The activity title is passed to the dialog. The reference is stored after show()
                // so a configuration change can reach the open dialog.
                val dialog = ThumbnailDialog(findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl), lifecycle, title)
                dialog.setOnDismissListener {
                    thumbnailDialog = null
                }
                dialog.show()
                thumbnailDialog = dialog
            }
        }
    }

    private fun setupPageIndicator() {
        setPageIndicatorText(GENERIC_PAGE_INDICATOR_TEXT, GENERIC_PAGE_INDICATOR_TEXT)
        pageIndicatorTextView.setOnClickListener {
            val pdfKitViewCtrl = findViewById<PDFKitViewCtrl>(ViewIds.pdfKitViewCtrl)

            val doc = pdfKitViewCtrl.doc
            if (doc != null) {
                // The indicator is activated while the popup is open, and the dismiss listener
                // resets it.
                it.isActivated = true
                val popup = ListPopupWindow(this)
                val contentCount = doc.g()
                // Every page number from 1 to the count is listed. A 40-page document gets 40
                // items, but the height fits at most 5 rows.
                val content = (1..contentCount).toList()
                val visibleCount = minOf(content.size, 5)
                val itemHeight = resources.getDimensionPixelSize(R.dimen.pdfkit_page_indicator_popup_item_height)
                popup.setAnchorView(it)
                popup.setModal(true)
                // For example, 40 pages with a 48 px item gives 5 × 48 = 240 px, while a 3-page
                // document gives 3 × 48 = 144 px.
                popup.setHeight(visibleCount * itemHeight)
                popup.setInputMethodMode(2)
                popup.setAdapter(ArrayAdapter<Int>(this,
                        R.layout.pdfkit_page_indicator_popup_item, content))
                popup.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, index, _ ->
                    pdfKitViewCtrl.i(index + 1)
                    popup.dismiss()
                })
                popup.setOnDismissListener(PopupWindow.OnDismissListener {
                    it.isActivated = false
                })
                popup.show()
                // The list view is only available after show(), so the selection is applied
                // afterwards.
                val popupListView = popup.listView
                if (popupListView != null) {
                    val selectedIndex = (pdfKitViewCtrl.currentPage - 1)
                    // Centers the current page. On page 10 with 5 rows, selectedIndex is 9 and
                    // topIndex is 7, so pages 8–12 show with 10 in the middle. On page 2, 1 − 2 is
                    // clamped to 0.
                    val topIndex = maxOf(0, selectedIndex - (visibleCount / 2))
                    popupListView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
                    popupListView.setSelection(topIndex)
                    popupListView.setItemChecked(selectedIndex, true)
                }
                // Stored so onConfigurationChanged can dismiss it; it is not cleared when the user
                // dismisses it.
                pageIndicatorPopup = popup
            }
        }
    }

    /**
     * Builds text such as "12 /40" and styles only the first currentPageAsText.length characters
     * ("12" here) bold and 1.2 times larger.
     */
    private fun setPageIndicatorText(currentPageAsText: String, pageCountText: String) {
        pageIndicatorTextView.text = SpannableStringBuilder().apply {
            append("$currentPageAsText /$pageCountText")
            setSpan(StyleSpan(Typeface.BOLD), 0, currentPageAsText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(1.2f), 0, currentPageAsText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
//endregion

    /**
     * opens the [PDFDoc] without syncing its annotations.
     */
    private fun openDocument() : Single<PDFDoc> {
        // Runs on whichever scheduler subscribes; onCreate moves it to IO.
        return Single.fromCallable {
            val doc = inputStreamProvider().use {
                // the input stream is closed even if creating the PDFDoc throws
                PDFDoc(it)
            }

            val resources = resources
            // Every document gets refreshAnnotations before it is returned, in both open paths.
            prepareDoc.refreshAnnotations(resources, doc)
            doc
        }
    }

    /**
     * syncs the repository, then opens the [PDFDoc] and merges the annotations of the document into it.
     */
    private fun openSyncedDocument() : Single<PDFDoc> {
        return pdfKit.repository.sendAll()
                .onErrorComplete()
                .andThen(pdfKit.repository.loadItem(documentKey, pdfKit.userId))
                .onErrorComplete()
                .andThen(pdfKit.repository.listAnnotationsForItem(documentKey).toFlowable())
                .first(emptyList())
                .flatMap { annotations ->
                    Single.fromCallable {
                        @Suppress("BlockingMethodInNonBlockingContext")
                        val doc = inputStreamProvider().use {
                            // the input stream is closed even if creating the PDFDoc throws
                            PDFDoc(it)
                        }

                        val resources = resources
                        prepareDoc.refreshAnnotations(resources, doc)

                        // Merging runs after refreshAnnotations on the freshly opened document,
                        // before it is handed to the main thread.
                        mergeAnnotations.syncAnnotations(resources, doc, pdfKit.userId, annotations)
                        doc
                    }
                }
    }

    /**
     * notify that the document loading has ended and that [PDFKitViewCtrl]
     * is associated to a doc.
     */
    protected open fun onDocumentLoaded() {
        // A subclass that overrides this without calling super gets no ToolManager and no sync
        // status, because those are set up only here.
        statusIndicatorTextView.visibility = if (isStatusIndicatorVisible) View.VISIBLE else View.GONE
        setupToolManager()
        observeSyncStatus()
    }

    private fun setupToolManager() {
        // Outside annotation mode no ToolManager is installed, so the annotation toolbar action
        // finds none and does nothing.
        if (!isAnnotationMode) {
            return
        }

        // The casts register the activity twice, once for each ToolManager listener interface.
        pdfKitViewCtrl.toolManager = ToolManager(pdfKitViewCtrl, NoteDialog.NoteDialogFactory(pdfKitViewCtrl, pdfKit)).apply {
            b(AnnotationRepository.simpleFileFilter)
            b(pdfKit.userId)
            a(false)
            a(this@BasePdfViewerActivity as ToolManager.f)
            a(this@BasePdfViewerActivity as ToolManager.e)
        }
    }

    protected open fun showLoadingStatus() {
        statusIndicatorTextView.setText(StringResources.pdfkit_document_loading)
    }

    private fun observeSyncStatus() {
        // startWith(true) gives the combined stream an initial value before the repository emits.
        // distinctUntilChanged sits before it, so it drops only repeats coming from the
        // repository.
        val syncChanges = pdfKit.repository
                .observePendingSync(documentKey).toObservable()
                .distinctUntilChanged()
                .startWith(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // docNotEmpty holds the previous isSync value, or null after connection loss. wasSynced
        // records whether a false-to-true transition has been seen since then.
        var docNotEmpty : Boolean? = null
        var wasSynced = false
        disposables.add(Observables.combineLatest(pdfKit.radaeeAvailable, syncChanges)
                .subscribe {
                    val firstValue = it.first
                    val isSync = it.second

                    // Trace while available: the first true shows "document updated", a following
                    // false shows "saving in progress", and the next true, seeing the previous
                    // false, sets wasSynced and shows "saved". That then sticks until availability
                    // drops and both flags reset.
                    if (!firstValue) {
                        docNotEmpty = null
                        wasSynced = false
                    } else if (!wasSynced && docNotEmpty == false) {
                        wasSynced = isSync
                    }

                    docNotEmpty = isSync
                    val resId = if (!firstValue) {
                        StringResources.pdfkit_no_connection
                    } else if (!isSync) {
                        StringResources.pdfkit_saving_in_progress
                    } else {
                        if (!wasSynced) {
                            StringResources.pdfkit_document_updated
                        } else {
                            StringResources.pdfkit_saved
                        }
                    }
                    statusIndicatorTextView.setText(resId)
                })
    }

    /**
     * Any failure, including building the summary, is caught. It is logged only when
     * loggingEnabled is set; otherwise printing simply does nothing.
     */
    private fun printDocument(printAnnotations: Boolean) {
        try {
            val doc = pdfKitViewCtrl.doc
            if (doc != null) {
                // The mode constant differs between the annotated summary and the plain document.
                val printMode = if (printAnnotations) {
                    3
                } else {
                    1
                }
                val docToPrint = if (printAnnotations) {
                    createSummaryDocument(doc, this)
                } else {
                    doc
                }
                // Falls back to appName when printTitle is null.
                Print.a(this, printTitle ?: appName, docToPrint, printMode, false)
            }
        } catch (e: Throwable) {
            if (AnnotationRepository.loggingEnabled) {
                Log.e("PDFKit", "Unable to print", e)
            }
        }
    }

    /**
     * Passes the current flag to each annotation, redraws its page, and then inverts the flag, so
     * the first call passes true. The flag flips only if the loop completes, while j() in finally
     * runs even if it throws.
     */
    protected fun toggleAnnotations() {
        pdfKitViewCtrl.run {
            a(true)
            try {
                // With no document the map is empty, so only the ToolManager call and the flag
                // flip happen.
                val pageNumbersByAnnot = doc?.indexAnnotPages().orEmpty()
                for ((ann, pageNumber) in pageNumbersByAnnot) {
                    ann.a(1, annotationsVisible)
                    c(ann, pageNumber)
                }

                (toolManager as? ToolManager)?.c()
                annotationsVisible = !annotationsVisible

            } finally {
                j()
            }
        }
    }

    private fun deleteAnnotation(ann: Annot, pageNum: Int) {
        // Annotations for which m()?.c() yields null are not sent to the repository at all.
        ann.m()?.c()?.let {
            disposables.add(pdfKit.repository
                    .deleteAnnotation(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                    }, {
                        // Put the annotation back on its page if the deletion failed
                        if (it is IOException) {
                            // Only an IOException shows the dialog; other deletion errors are
                            // dropped silently.
                            val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
                            dialog.setTitle(StringResources.pdfkit_non_removable_annotation_title)
                            dialog.setMessage(StringResources.pdfkit_non_removable_annotation_message)
                            dialog.setPositiveButton(android.R.string.ok) { _, _ ->
                                pdfKitViewCtrl.run {
                                    a(true)
                                    try {
                                        doc.b(pageNum).a(ann)
                                        c(ann, pageNum)
                                    } finally {
                                        j()
                                    }
                                }
                            }
                            dialog.show()
                        }
                    }))

        }
    }

}
