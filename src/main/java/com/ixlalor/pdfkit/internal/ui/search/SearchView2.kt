/*
 * Provides a text search bar over a PDFViewCtrl. Typing schedules a debounced search, which scans
 * the document on an IO thread and hands the matches to the main thread for display. On creation
 * the bar swaps the view's tool manager for one holding a TextHighlighter tool and keeps the
 * previous manager, which only closeSearchView puts back. searchResults, searchPattern and
 * currentIndex are the shared state: null results mean no search has finished, and an empty list
 * means the last search found nothing. The previous and next buttons cycle currentIndex, and each
 * change redraws through updateSearchUi.
 */
package com.ixlalor.pdfkit.internal.ui.search

import android.annotation.SuppressLint
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.pdf.viewer.R
import app.pdf.viewer.res.AnnotationRepository
import app.pdf.viewer.res.StringResources
import app.pdf.viewer.res.ViewIds
import androidx.core.content.ContextCompat.getColor
import app.pdf.annotsummary.showToast
import app.pdf.annotsummary.whenLaidOut
import com.soldebex.pdf.PDFViewCtrl
import com.soldebex.pdf.TextSearch
import com.soldebex.pdf.TextSearchResult
import com.soldebex.pdf.tools.TextHighlighter
import com.soldebex.pdf.tools.ToolManager
import com.soldebex.pdf.utils.s
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@SuppressLint("ViewConstructor")
class SearchView2(private val pdfViewCtrl: PDFViewCtrl) : ConstraintLayout(pdfViewCtrl.context) {

    fun interface OnSearchCloseListener {
        fun onClose()
    }

    var listener: OnSearchCloseListener? = null

    /**
     * Handler() binds to the looper of the thread that builds the view, so the delayed searches
     * run on that thread.
     */
    private val handler = Handler()
    /**
     * Null until a search completes and again after clearSearch; otherwise holds the matches of
     * searchPattern.
     */
    private var searchResults: List<TextSearchResult>? = null
    /**
     * Pattern of the search in flight or last completed; textWatcher compares the new text against
     * it to skip searches that cannot match.
     */
    private var searchPattern: String? = null
    /**
     * Index into searchResults of the match on screen; reset to 0 for every new result list.
     */
    private var currentIndex = 0
    private var searchDisposable: Disposable? = null
    private val textHighlighter: TextHighlighter
    /**
     * Tool manager the view had before this bar took over; closeSearchView restores it.
     */
    private var savedToolManager: ToolManager? = null

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(text: Editable) {
            // A text that contains a pattern without any match cannot match either: no new search needed.
            val pattern = searchPattern
            val results = searchResults
            // The skip needs a finished search with an empty list. For example, if "xyz" found
            // nothing, typing "xyzq" still contains "xyz" and schedules no search, while deleting
            // back to "xy" searches again.
            if (results != null && results.isEmpty() && pattern != null && text.contains(pattern)) {
                return
            }

            startDelayedSearch()
        }
    }

    init {
        // The current manager is passed a new PAN tool before it is stored, and then the view
        // receives a new manager of its own.
        val toolManager = pdfViewCtrl.toolManager as ToolManager?
        toolManager?.a(toolManager.createTool(ToolManager.ToolMode.PAN, toolManager.n()))
        savedToolManager = toolManager

        // This separate manager holds the TEXT_HIGHLIGHTER tool, whose update() runs at the end of
        // every updateSearchUi.
        val highlighterToolManager = ToolManager(pdfViewCtrl)
        highlighterToolManager.a(false)
        pdfViewCtrl.toolManager = highlighterToolManager

        val tool = highlighterToolManager.createTool(ToolManager.ToolMode.TEXT_HIGHLIGHTER, null)
        highlighterToolManager.a(tool)
        // The cast throws ClassCastException if createTool returns some other tool type.
        textHighlighter = tool as TextHighlighter

        inflate(context, R.layout.pdfkit_search_view, this)

        val color = getColor(context, R.color.pdfkit_toolbar_light)
        setBackgroundColor(color)
        isClickable = true

        findViewById<EditText>(ViewIds.editText).addTextChangedListener(textWatcher)
        // Only the IME search action is consumed, which passes the edit text to s.a; searching
        // itself is driven by textWatcher, not by this action.
        findViewById<EditText>(ViewIds.editText).setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                s.a(context, findViewById<EditText>(ViewIds.editText))
                true
            }
            else {
                false
            }
        }
        findViewById<ImageButton>(ViewIds.backButton).setOnClickListener {
            // Only notifies the listener; stopping searches and restoring the tool manager happen
            // in closeSearchView.
            listener?.onClose()
        }
        findViewById<ImageButton>(ViewIds.prevButton).setOnClickListener {
            s.a(context, findViewById<EditText>(ViewIds.editText))
            showPreviousMatch()
        }
        findViewById<ImageButton>(ViewIds.nextButton).setOnClickListener {
            s.a(context, findViewById<EditText>(ViewIds.editText))
            showNextMatch()
        }

        // Deferred until layout, so the edit text can take focus before s.b is called with it.
        whenLaidOut {
            findViewById<EditText>(ViewIds.editText).requestFocus()
            s.b(context, findViewById<EditText>(ViewIds.editText))
        }
    }

    private fun hideProgressBar() {
        findViewById<ProgressBar>(ViewIds.progressBar).apply {
            visibility = View.GONE
        }
    }

    private fun showProgressBar() {
        findViewById<ProgressBar>(ViewIds.progressBar).apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * There are three states. Null results hide the navigation and counter, and an empty list
     * shows the counter with 0 and 0. Otherwise the counter shows currentIndex + 1 and the size,
     * so index 2 of 5 results shows 3 and 5. In that last state the view also gets the match's
     * page number and highlights. e() runs first in every state.
     */
    private fun updateSearchUi() {
        val results = searchResults
        pdfViewCtrl.e()
        if (results == null) {
            findViewById<ImageButton>(ViewIds.nextButton).visibility = View.GONE
            findViewById<ImageButton>(ViewIds.prevButton).visibility = View.GONE
            findViewById<TextView>(ViewIds.occurrenceTextView).visibility = View.GONE
            findViewById<TextView>(ViewIds.occurrenceTextView).text = ""
        }
        else if (results.isEmpty()) {
            findViewById<ImageButton>(ViewIds.nextButton).visibility = View.VISIBLE
            findViewById<ImageButton>(ViewIds.prevButton).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.occurrenceTextView).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.occurrenceTextView).text = context.getString(StringResources.pdfkit_search_format, 0, 0)
        }
        else {
            findViewById<ImageButton>(ViewIds.nextButton).visibility = View.VISIBLE
            findViewById<ImageButton>(ViewIds.prevButton).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.occurrenceTextView).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.occurrenceTextView).text = context.getString(StringResources.pdfkit_search_format, (currentIndex + 1), results.size)
            val result = results[currentIndex]

            pdfViewCtrl.i(result.pageNum)
            pdfViewCtrl.a(result.highlights)
        }

        textHighlighter.update()
    }

    /**
     * Wraps past the end: with 5 results, index 4 goes to 0. Does nothing while searchResults is
     * null.
     */
    private fun showNextMatch() {
        searchResults?.let {
            currentIndex = if (currentIndex == it.size - 1) {
                0
            }
            else {
                currentIndex + 1
            }
            updateSearchUi()
        }
    }

    /**
     * Wraps past the start: with 5 results, index 0 goes to 4.
     */
    private fun showPreviousMatch() {
        searchResults?.let {
            currentIndex = if (currentIndex == 0) {
                it.size - 1
            }
            else {
                currentIndex - 1
            }
            updateSearchUi()
        }
    }

    /**
     * Returns to the no-search state, so the navigation stays hidden until the new results arrive.
     */
    private fun clearSearch() {
        searchResults = null
        searchPattern = null
        currentIndex = 0
        updateSearchUi()
        hideProgressBar()
    }

    /**
     * Debounce: each edit cancels the pending timer and any running search, so only text left
     * unchanged for 300 ms is searched. Typing "cat" quickly schedules three runs, but only the
     * last one survives.
     */
    private fun startDelayedSearch() {
        cancelSearch()
        handler.postDelayed({
            // Cleared before the length check, so shortening the pattern below two characters
            // still removes the old results and counter.
            clearSearch()

            val pattern = findViewById<EditText>(ViewIds.editText).text.toString().trim()
            // Trimmed patterns of 0 or 1 characters are never searched; " a " trims to "a" and
            // stops here.
            if (pattern.length < 2) {
                return@postDelayed
            }

            // Set before the search starts, so textWatcher can compare against it once an empty
            // result arrives.
            searchPattern = pattern
            showProgressBar()
            // subscribeOn moves the blocking document scan to the IO pool, and observeOn brings
            // the outcome back to the main thread, where views and state are touched.
            searchDisposable = createSearchSingle(pattern)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ results ->
                    searchResults = results
                    // A new result list always starts at its first match.
                    currentIndex = 0
                    updateSearchUi()
                    hideProgressBar()
                    if (results.isEmpty()) {
                        context.showToast(StringResources.pdfkit_no_occurrence)
                    }
                }, { error ->
                    hideProgressBar()
                    // Failures are logged only in debug builds. In every case searchResults stays
                    // null from clearSearch, so the navigation remains hidden.
                    if (AnnotationRepository.isDebug()) {
                        Log.e("PDFKit", "Failed to search for pattern: $pattern", error)
                    }
                })
        }, 300)
    }

    /**
     * Removes every pending callback on handler, not only the search timer. It then disposes the
     * running search, so the scan loop stops at its next isDisposed check.
     */
    private fun cancelSearch() {
        handler.removeCallbacksAndMessages(null)
        searchDisposable?.dispose()
        searchDisposable = null
    }

    private fun createSearchSingle(pattern: String) = Single
        .create(SingleOnSubscribe<List<TextSearchResult>> { emitter ->
            try {
                // o() and q() bracket the whole scan; the finally makes q() run whether the loop
                // finishes, stops on disposal or throws.
                val doc = pdfViewCtrl.doc
                doc.o()
                try {
                    val searchResults = ArrayList<TextSearchResult>()
                    val textSearch = TextSearch()
                    textSearch.begin(doc, pattern, 48, -1, -1)

                    // Each run() call yields one result. The loop repeats until code 0 or until
                    // the subscriber disposes, in which case nothing is emitted.
                    while (!emitter.isDisposed) {
                        val result = textSearch.run()
                        // Code 0 ends the search, code 2 is a match.
                        if (result.code == 0) {
                            emitter.onSuccess(searchResults)
                            break
                        }

                        if (result.code == 2) {
                            // Only matches are kept; results with other codes are dropped and the
                            // loop continues.
                            searchResults += result
                        }
                    }
                }
                finally {
                    doc.q()
                }
            }
            catch (t: Throwable) {
                // Any failure, including one from o() or begin(), reaches the error callback in
                // startDelayedSearch.
                emitter.onError(t)
            }
        })

    /**
     * Stops pending and running searches, calls s.a with the edit text and gives the view back the
     * tool manager saved at creation; without this call the view keeps the highlighter manager.
     */
    fun closeSearchView() {
        cancelSearch()
        s.a(context, findViewById<EditText>(ViewIds.editText))
        pdfViewCtrl.toolManager = savedToolManager
    }
}
