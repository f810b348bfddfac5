/*
 * Shows one directory's items in a RecyclerView through FileExplorerAdapter, driven by a
 * DirectoryPagePresenter built from the KEY_PARENT_ITEM argument and the parent
 * BaseFileExplorerFragment's itemSelector. The presenter pushes items, selection, sort option and
 * progress maps through the PageView callbacks; these set adapter fields and then rebuild the
 * parent's toolbar menu. Row events come back through ItemActionListener and go either to the
 * presenter or to the parent fragment's Listener. A RecyclerViewStateController, created in
 * onActivityCreated, switches the loading, empty and error views. A bitmap of the list taken in
 * onPause becomes the list's background while its view is torn down.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.internal.NavigationMenuView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.mobile.entities.cancelable
import com.ixlalor.mobile.entities.isWritable
import com.ixlalor.mobile.ui.common.AnchorPopup
import com.ixlalor.mobile.ui.common.RecyclerViewStateController
import com.ixlalor.mobile.itemlist.ItemViewHolder
import com.ixlalor.mobile.screens.documents.explorer.base.BaseFileExplorerFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.util.captureViewBitmap
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.required
import com.ixlalor.mobile.util.scrollToCenterDelayed
import com.ixlalor.mobile.util.setPrimaryColorScheme
import com.ixlalor.mobile.util.AnalyticsTracker
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SortOrder

import kotlinx.android.synthetic.main.file_explorer_page_fragment.*
import kotlinx.android.synthetic.main.more_actions_layout.view.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.checkMarkDrawableResource
import org.jetbrains.anko.dip

class FileExplorerPageFragment : PresenterViewFragment<PagePresenter, PageView>(), PageView, ItemViewHolder.ItemActionListener {

    companion object Factory {
        /**
         * Packs every option into the arguments bundle, which the lazy and getter properties below
         * read back; the item is later read with getParcelable, so it is stored as a Parcelable.
         */
        fun newInstance(item: Item,
                        @LayoutRes emptyView: Int = R.layout.empty_view_file,
                        isPickerMode: Boolean = false,
                        hasSortHeader: Boolean = false,
                        locatedItemId: String? = null): FileExplorerPageFragment = FileExplorerPageFragment().apply {
            arguments = bundleOf("KEY_PARENT_ITEM" to item,
                    "KEY_EMPTY_VIEW" to emptyView,
                    "KEY_IS_PICKER_MODE" to isPickerMode,
                    "KEY_HAS_SORT_HEADER" to hasSortHeader,
                    "KEY_LOCATED_ITEM_ID" to locatedItemId)
        }
    }

    /**
     * Read once on first access and then cached by lazy for the life of the fragment instance.
     */
    private val isPickerMode by lazy { arguments.required().getBoolean("KEY_IS_PICKER_MODE") }
    private val hasSortHeader by lazy { arguments.required().getBoolean("KEY_HAS_SORT_HEADER") }
    private val adapterItems get() = adapter.items
    /**
     * Only complete items decide whether "Select all" stays visible in updateToolbar.
     */
    private val completeItems get() = adapterItems.filter { it.isComplete }
    private val selectedItems get() = adapter.selectedItems
    /**
     * Unlike the lazy flags, this is re-read on every access and is null when the arguments or the
     * key are absent.
     */
    private val locatedItemId get() = arguments?.getString("KEY_LOCATED_ITEM_ID")
    /**
     * Set on any scroll-state change and saved across recreation; once true, showItems no longer
     * auto-scrolls to locatedItemId, so the user's own position is kept.
     */
    private var scrollStateChanged: Boolean = false
    private lateinit var adapter: FileExplorerAdapter
    private var stateHelper: RecyclerViewStateController? = null
    private var listener: Listener? = null
    /**
     * Captured in onPause, freed in onResume and onDestroy, and handed to the list background in
     * onDestroyView.
     */
    private var snapshot: Bitmap? = null
    private var popup: AnchorPopup? = null

    /**
     * Sends the adapter items that are currently selected to the presenter's selectItems.
     */
    private fun deselectAll() {
        presenter.selectItems(adapterItems.filter { it in selectedItems }.toSet())
    }

    /**
     * Sends only the adapter items not yet selected; with items A, B, C and A selected, it passes
     * {B, C}.
     */
    private fun selectAll() {
        presenter.selectItems(adapterItems.filter { it !in selectedItems }.toSet())
    }

    /**
     * Finds the toolbar inside the parent fragment's view; nothing happens if the parent isn't a
     * BaseFileExplorerFragment or has no view yet.
     */
    private fun updateToolbar() {
        ((parentFragment as? BaseFileExplorerFragment<*, *>)?.view?.findViewById<View>(R.id.toolbar) as? Toolbar)?.let { toolbar ->
            when {
                // Picker mode replaces the whole menu, and both Create folder and the activity's
                // move view are enabled only when a current directory exists and is writable.
                isPickerMode -> {
                    toolbar.menu.clear()
                    toolbar.inflateMenu(R.menu.folder_picker_menu)
                    val item = (parentFragment as? BaseFileExplorerFragment<*, *>)?.getCurrentDirectory()
                    toolbar.menu?.findItem(R.id.create_folder)?.isVisible = item != null && item.isWritable
                    activity?.findViewById<View>(R.id.move)?.isEnabled = item != null && item.isWritable
                    toolbar.setOnMenuItemClickListener(FolderPickerMenuListener(item, this))
                }
                else -> {
                    // Items are added only when missing, because this runs on every showItems and
                    // showSelection and would otherwise add duplicates.
                    if (toolbar.menu.findItem(R.id.file_explorer_page_menu_select_all) == null) {
                        toolbar.menu.add(Menu.NONE, R.id.file_explorer_page_menu_select_all, Menu.NONE,
                                R.string.select_all)
                    }
                    if (toolbar.menu.findItem(R.id.file_explorer_page_menu_deselect_all) == null) {
                        toolbar.menu.add(Menu.NONE, R.id.file_explorer_page_menu_deselect_all, Menu.NONE,
                                R.string.deselect_all)
                    }
                    toolbar.menu.findItem(R.id.file_explorer_page_menu_select_all)
                            ?.apply {
                                // Hidden once all complete items are selected; with no complete
                                // items, containsAll of an empty list is true, so it is hidden
                                // too.
                                isVisible = !selectedItems.containsAll(completeItems)
                                setOnMenuItemClickListener {
                                    selectAll()
                                    true
                                }
                            }
                    toolbar.menu.findItem(R.id.file_explorer_page_menu_deselect_all)
                            ?.apply {
                                isVisible = selectedItems.any { it in selectedItems }
                                setOnMenuItemClickListener {
                                    deselectAll()
                                    true
                                }
                            }
                }
            }
        }
    }

    /**
     * The hard cast requires the parent to be a BaseFileExplorerFragment; any other parent throws
     * ClassCastException when the presenter is created.
     */
    override fun createPresenterFactory(): PresenterHolder<PagePresenter> {
        return object : PresenterHolder<PagePresenter> {
            override fun getPresenter(): PagePresenter {
                // A missing parent item fails fast instead of showing an empty page.
                val directory: Item = arguments.required().getParcelable("KEY_PARENT_ITEM") ?: throw IllegalStateException("directory == null")
                val moveHelper = (parentFragment as BaseFileExplorerFragment<*, *>).itemSelector
                val dependencies = PageDependenciesImpl(moveHelper,
                        (context.required().applicationContext as PostFilesApplication).userSessionManager)
                return DirectoryPagePresenter(
                        directory = directory,
                        interactor = dependencies)
            }
        }
    }

    fun refresh() {
        presenter.refresh()
    }

    /**
     * Reloads only when the connection returns, but the retry text is updated in both cases.
     */
    override fun onConnectivityChanged(connected: Boolean) {
        if (connected) {
            presenter.refresh()
        }
        showRetryMessage(connected)
    }

    /**
     * Maps the id to its adapter index, skips unknown ids (-1), and adds one when a sort header
     * takes position 0; an id at index 3 with a header scrolls to position 4.
     */
    private fun scrollToItem(id: String) {
        adapter.items.map { it.id }
                .indexOf(id)
                .takeIf { it != -1 }
                ?.plus(if (hasSortHeader) 1 else 0)
                ?.let { position ->
                    recyclerView?.let { concernedRecyclerView ->
                        concernedRecyclerView.scrollToCenterDelayed(position)
                    }
                }
    }

    private fun showRetryMessage(connected: Boolean) {
        // Connected yet failing means the server couldn't be reached; not connected means the
        // device is offline.
        val messageId = if (connected) R.string.err_server_unreached else R.string.err_no_internet
        retryView.retryTextResource = messageId
    }

    /**
     * The background is cleared first, so no view still refers to the bitmap when it is recycled.
     */
    override fun onDestroy() {
        recyclerView?.backgroundDrawable = null
        snapshot?.takeIf { !it.isRecycled }?.recycle()
        snapshot = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        stateHelper?.release()
        stateHelper = null
        // Keep the last captured snapshot as background while the view goes away
        val concernedDrawable = BitmapDrawable(resources, snapshot)
        recyclerView.backgroundDrawable = concernedDrawable
        // The drawable now owns the bitmap; clearing the field keeps onResume and onDestroy from
        // recycling a bitmap that is still drawn.
        snapshot = null
        recyclerView.adapter = null
        // The sort popup is anchored to this fragment's views, so it is dismissed with them.
        popup?.dismiss()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that later listener?. calls do nothing once the fragment is detached.
        listener = null
    }

    override fun onPause() {
        // Only the page currently visible to the user captures a bitmap.
        if (userVisibleHint) {
            snapshot = captureViewBitmap(recyclerView)
        }
        super.onPause()
    }

    override fun onResume() {
        // Back on screen the live list is shown again, so an unused snapshot is freed.
        snapshot?.takeIf { !it.isRecycled }?.recycle()
        snapshot = null
        super.onResume()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.apply {
            // Restores the scroll flag so a recreated page doesn't jump back to the located item.
            scrollStateChanged = getBoolean("KEY_IS_SCROLL_STATE_CHANGED")
        }
        val emptyViewId = arguments.required().getInt("KEY_EMPTY_VIEW")
        // Attached directly to the container, so the layout chosen in newInstance becomes its
        // child.
        LayoutInflater.from(context).inflate(emptyViewId, emptyViewContainer, true)

        // Initialize adapter
        recyclerView.setRecycledViewPool(((parentFragment as? BaseFileExplorerFragment<*, *>)?.recycledViewPool))
        // Row taps, long presses and action clicks come back to this fragment through
        // itemListener.
        adapter = FileExplorerAdapter(isPickerMode, hasSortHeader, locatedItemId).apply {
            itemListener = this@FileExplorerPageFragment
        }
        // These views are handed to the state controller, which setLoading, setEmpty and setError
        // then drive.
        stateHelper = RecyclerViewStateController(adapter,
                recyclerView,
                pbCenter,
                emptyViewContainer,
                retryView,
                swipeRefresh)

        // Initialize recycler view
        recyclerView.apply {
            layoutManager = object : LinearLayoutManager(context) {
                override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                    try {
                        super.onLayoutChildren(recycler, state)
                    } catch (e: IndexOutOfBoundsException) {
                    }
                }
            }
            setHasFixedSize(true)
            adapter = this@FileExplorerPageFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Any state change, settling included, marks the list as scrolled; only IDLE and
                // DRAGGING are forwarded, and SETTLING is dropped.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    scrollStateChanged = true
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> listener?.onScrollStateChanged(ScrollState.IDLE)
                        RecyclerView.SCROLL_STATE_DRAGGING -> listener?.onScrollStateChanged(ScrollState.SCROLLING)
                        else -> {
                        }
                    }
                }
            })
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // Initialize swipe refresh
        swipeRefresh.setPrimaryColorScheme()
        // Shows loading before asking the presenter to reload; the retry action below does the
        // same.
        swipeRefresh.setOnRefreshListener {
            stateHelper?.setLoading(true)
            presenter.refresh()
        }
        emptyViewContainer.setVisibility(View.GONE)

        // Initialize retry message
        showRetryMessage(isNetworkConnected(context.required()))
        retryView.onRetry = {
            stateHelper?.setLoading(true)
            presenter.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records a FILE_EXPLORER action on every creation, including recreation after a
        // configuration change.
        AnalyticsTracker.trackAction((context.required().applicationContext as PostFilesApplication), "FILE_EXPLORER")
    }

    override fun show() {
        stateHelper?.setEmpty(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("KEY_IS_SCROLL_STATE_CHANGED", scrollStateChanged)
        super.onSaveInstanceState(outState)
    }

    /**
     * A long press selects the item; the return value is isComplete, so only complete items report
     * the event as consumed.
     */
    override fun onItemLongClick(item: Item): Boolean {
        presenter.selectItems(setOf(item))
        return item.isComplete
    }

    override fun showEmptyState() {
        // isSyncing changes where taps go in onItemClick and onItemActionClick.
        adapter.isSyncing = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hard cast: the parent fragment must implement Listener, or attaching throws
        // ClassCastException.
        listener = parentFragment as Listener
    }

    override fun hide() {
        stateHelper?.setEmpty(false)
    }

    override fun onItemClick(item: Item) {
        // Taps on incomplete items are ignored; while isSyncing is set, a tap goes to selectItems
        // instead of the Listener.
        if (item.isComplete) {
            when {
                adapter.isSyncing -> presenter.selectItems(setOf(item))
                else -> listener?.onItemClicked(item)
            }
        }
    }

    /**
     * Maps sort menu ids to a (field, direction) pair; any other id falls back to name ascending.
     */
    private fun sortOptionFrom(item: MenuItem) = when (item.itemId) {
        R.id.sort_name_a2z -> ItemSortOrder.NAME_AND_DIR to SortOrder.ASC
        R.id.sort_name_z2a -> ItemSortOrder.NAME_AND_DIR to SortOrder.DESC
        R.id.sort_date_old2new -> ItemSortOrder.LAST_MODIFICATION_DATE to SortOrder.ASC
        R.id.sort_date_new2old -> ItemSortOrder.LAST_MODIFICATION_DATE to SortOrder.DESC
        else -> ItemSortOrder.NAME_AND_DIR to SortOrder.ASC
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.file_explorer_page_fragment, container, false)
    }

    override fun expand() {
        stateHelper?.setError(true)
    }

    override fun onItemActionClick(view: View, item: Item) {
        when {
            // cancelable is checked first, so an item that is both cancelable and complete takes
            // this branch; offline, it shows a toast instead of opening.
            item.cancelable -> {
                context?.let {
                    if (isNetworkConnected(it)) {
                        presenter.openItem(item)
                    } else {
                        Toast.makeText(it, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            item.isComplete -> {
                when {
                    // With isSyncing set, the action opens the item; otherwise it is reported as a
                    // long click, with the row view as anchor.
                    adapter.isSyncing -> listener?.onItemClicked(item)
                    else -> listener?.onItemLongClicked(view, item)
                }
            }
        }
    }

    override fun showItems(items: List<Item>, sortOption: Pair<ItemSortOrder, SortOrder>) {
        // Items are set even when the list is empty; the sort option and the auto-scroll apply
        // only to a non-empty list.
        adapter.items = items
        when {
            items.isNotEmpty() -> {
                if (hasSortHeader) {
                    adapter.sortOption = sortOption
                }
                if (!scrollStateChanged) {
                    locatedItemId?.let { scrollToItem(it) }
                }
            }
        }
        // Rebuilt on every update, because the visibility of "Select all" depends on the current
        // items.
        updateToolbar()
    }

    override fun showSelection(set: Set<Item>) {
        adapter.selectedItems = set
        // Selection changes which of "Select all" and "Deselect all" are visible, so the toolbar
        // is rebuilt.
        updateToolbar()
    }

    override fun showProgress(map: Map<String, io.reactivex.Observable<Float>>) {
        adapter.downloadProgress = map
    }

    override fun onSortSelected(view: View, sortOption: Pair<ItemSortOrder, SortOrder>) {
        // The size is 400dp converted to pixels; the popup is kept so a menu click and
        // onDestroyView can dismiss it.
        AnchorPopup(createSortMenuView(sortOption), requireActivity().dip(400))
                .apply { show(view, AnchorPopup.Placement.DROP_DOWN) }
                .let { popup = it }
    }

    override fun collapse() {
        stateHelper?.setError(false)
        stateHelper?.setLoading(false)
    }

    @SuppressLint("InflateParams")
    private fun createSortMenuView(sortOption: Pair<ItemSortOrder, SortOrder>): View {
        // Inflated without a parent, which is why the lint warning is suppressed.
        return layoutInflater.inflate(R.layout.more_actions_layout, null).apply {
            actions.apply {
                itemIconTintList = ColorStateList.valueOf(context.getColorCompat(R.color.action_normal_green))
                (getChildAt(0) as? NavigationMenuView)?.apply { overScrollMode = View.OVER_SCROLL_NEVER }
                // The menu must be inflated before bindSortMenu walks its items.
                inflateMenu(R.menu.sort_file_explorer)
                bindSortMenu(menu, sortOption)
            }
        }
    }

    override fun updateProgress(map: Map<String, io.reactivex.Observable<Float>>) {
        adapter.uploadProgress = map
    }

    override fun updateSelection(set: Set<Item>) {
        adapter.syncInProgressItems = set
    }

    override fun hideEmptyState() {
        adapter.isSyncing = false
    }

    private fun bindSortMenu(menu: Menu, sortOption: Pair<ItemSortOrder, SortOrder>) {
        // For each item whose action view is a CheckedTextView, the check mark is mutated before
        // tinting so other users of the drawable keep their colour; it is checked when the item's
        // pair equals the current option.
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            (item.actionView as? CheckedTextView)?.apply {
                checkMarkDrawableResource = R.drawable.check_mark_drawable
                checkMarkDrawable.mutate().apply { setColorFilter(context.getColorCompat(R.color.color_primary), PorterDuff.Mode.SRC_ATOP) }
                gravity = Gravity.CENTER
                isChecked = sortOptionFrom(item) == sortOption
            }
            // A choice dismisses the popup, updates the adapter's header at once, and asks the
            // presenter to sort again.
            item.setOnMenuItemClickListener {
                popup?.dismiss()
                sortOptionFrom(it).also {
                    adapter.sortOption = it
                    presenter.sortItems(it)
                }
                true
            }
        }
    }

    /**
     * Implemented by the parent fragment, which onAttach requires; it receives scroll states and
     * item opens.
     */
    interface Listener {

        fun onScrollStateChanged(state: ScrollState)

        fun onItemClicked(item: Item, monitoredItems: List<Item>? = null)

        fun onItemLongClicked(view: View, item: Item)

    }

    /**
     * IDLE and SCROLLING mirror RecyclerView's idle and dragging states; settling has no value
     * here.
     */
    enum class ScrollState {

        IDLE,

        SCROLLING

    }
}
