/*
 * Shows item search results inside a parent page fragment, using a search view that lives in the
 * host activity's layout rather than in this fragment. Every text change in that search view calls
 * presenter.search, and the presenter answers through the four show methods. Each show method sets
 * the visibility of the list, the empty text and icon, the retry button and the progress bar. Item
 * taps go to the parent's listener. The query listener is attached in onStart and removed in
 * onStop, and the search view is shown in onActivityCreated and hidden again in onDestroyView.
 */
package com.ixlalor.mobile.ui.documents.search.results

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.itemlist.ItemViewHolder
import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerPageFragment
import com.ixlalor.mobile.ui.documents.search.SearchResultsAdapter
import com.ixlalor.mobile.util.required
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.ItemSearchResult
import app.text.hideKeyboard
import kotlinx.android.synthetic.main.search_fragment.*
import org.jetbrains.anko.textResource

class SearchFragment : PresenterViewFragment<SearchPresenter, SearchView2>(), SearchView2,
    ItemViewHolder.ItemActionListener {

    /**
     * Set in onAttach from the parent fragment, which must implement
     * FileExplorerPageFragment.Listener.
     */
    private var listener: FileExplorerPageFragment.Listener? = null
    /**
     * Created in onActivityCreated, so any show method or click handled before then would hit an
     * uninitialized lateinit property.
     */
    private lateinit var adapter: SearchResultsAdapter

    /**
     * Failure state: a no-connection message plus the retry button, whose handler reruns the
     * current query.
     */
    override fun showSearchFailed() {
        recyclerView.visibility = View.GONE
        searchEmptyText.textResource = R.string.err_no_internet
        searchEmptyText.visibility = View.VISIBLE
        searchEmptyIcon.visibility = View.VISIBLE
        retryButton.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    override fun showEmpty() {
        recyclerView.visibility = View.GONE
        searchEmptyText.textResource = R.string.empty_search_instruction
        searchEmptyText.visibility = View.VISIBLE
        searchEmptyIcon.visibility = View.VISIBLE
        retryButton.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    override fun showResults(result: List<ItemSearchResult>) {
        // The adapter is updated even for an empty list, so rows from an earlier query are
        // cleared, and onItemClick reads this same list.
        adapter.results = result
        // An empty result means a search ran and matched nothing, so its text differs from the
        // instruction text shown by showEmpty.
        if (result.isEmpty()) {
            recyclerView.visibility = View.GONE
            searchEmptyText.textResource = R.string.no_result_for_search
            searchEmptyText.visibility = View.VISIBLE
            searchEmptyIcon.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            searchEmptyText.visibility = View.GONE
            searchEmptyIcon.visibility = View.GONE
        }
        retryButton.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    override fun showLoading() {
        recyclerView.visibility = View.GONE
        searchEmptyText.visibility = View.GONE
        searchEmptyIcon.visibility = View.GONE
        retryButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    override fun onItemLongClick(item: Item): Boolean {
        // Returns false, so the long press is not consumed here.
        return false
    }

    override fun onItemClick(item: Item) {
        // Incomplete items are ignored. For a complete one, the parent gets the item plus every
        // result's Item in adapter order; with three results it receives a list of three.
        if (item.isComplete) {
            listener?.onItemClicked(item, adapter.results.map { it.item })
        }
    }

    override fun onItemActionClick(anchor: View, item: Item) {
        // The item's action menu is handled by the parent's long-click handler, anchored to the
        // tapped view.
        listener?.onItemLongClicked(anchor, item)
        clearFocusAndHideKeyboard()
    }

    override fun createPresenterFactory(): PresenterHolder<SearchPresenter> {
        // Walks from the application's current session to its item repository; the application
        // context must be a PostFilesApplication.
        val context = context.required().applicationContext
        val userId = ((context as PostFilesApplication)).userSessionManager.getSession()
            .managersContainer
            .itemRepository
        val sourceProvider = DefaultSearchSourceProvider(userId)
        return SearchPresenterFactory(sourceProvider)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as FileExplorerPageFragment.Listener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // show custom search view
        val searchView = activity.required().findViewById<SearchView>(ViewIds.searchView)
        // The search view is shared with the activity, so it is shown only while this fragment's
        // view exists.
        searchView.visibility = View.VISIBLE

        // Setup search adapter
        adapter = SearchResultsAdapter().apply {
            clickListener = this@SearchFragment
        }

        // Setup search recycler view
        recyclerView.run {
            adapter = this@SearchFragment.adapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            // Any touch on the list closes the keyboard. Returning false lets the RecyclerView
            // still scroll and handle the touch, and performClick on ACTION_UP keeps click
            // semantics for accessibility.
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    clearFocusAndHideKeyboard()
                    if (event.action == MotionEvent.ACTION_UP) {
                        v.performClick()
                    }
                    return false
                }
            })
        }
        retryButton.setOnClickListener {
            // Reruns the search with whatever text is currently in the shared search view.
            presenter.search(getSearchView().query.toString())
        }
    }

    override fun onStart() {
        super.onStart()

        with(activity.required().findViewById<SearchView>(ViewIds.searchView)) {
            // Drops focus so returning to the screen does not reopen the keyboard.
            clearFocus()
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    clearFocusAndHideKeyboard()
                    // Submit only closes the keyboard, because the search has already run on each
                    // text change.
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Every keystroke, including clearing the field to an empty string, starts a
                    // new search.
                    presenter.search(newText)
                    return true
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.search_fragment, container, false)
    }

    /**
     * Retrieve search view from activity layout.
     */
    private fun getSearchView(): SearchView {
        return activity.required().findViewById<SearchView>(ViewIds.searchView)
    }

    /**
     * Clear focus on the search view and hide keyboard.
     */
    private fun clearFocusAndHideKeyboard() {
        // Clear focus
        activity.required().findViewById<SearchView>(ViewIds.searchView).clearFocus()
        // Hide keyboard
        activity?.hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        // Detaching the listener stops text changes from reaching the presenter while the fragment
        // is stopped.
        activity.required().findViewById<SearchView>(ViewIds.searchView)
            .setOnQueryTextListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the shared search view again once this fragment's view is gone.
        activity.required().findViewById<SearchView>(ViewIds.searchView).visibility = View.GONE
    }

    private class SearchPresenterFactory(private val provider: SearchSourceProvider) :
        PresenterHolder<SearchPresenter> {
        override fun getPresenter(): SearchPresenter {
            // A new SearchPresenter2 is built on each call, all sharing the same source provider.
            return SearchPresenter2(provider)
        }
    }
}
