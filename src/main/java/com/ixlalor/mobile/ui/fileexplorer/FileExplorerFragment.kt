/*
 * Shows a stack of directory pages, one per item in a hierarchy, and keeps the toolbar title, menu
 * and navigation icon in step with the deepest page. newInstance packs the starting hierarchy and
 * its flags into the arguments. onActivityCreated opens a page for each item on first creation,
 * and onCreate and onSaveInstanceState carry itemHierarchy across recreation under the same key.
 * Presenters come from PresenterProvider, which ties each one to the activity, the user session
 * manager and the shared itemSelector.
 */
package com.ixlalor.mobile.ui.fileexplorer

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.screens.documents.explorer.base.BaseFileExplorerFragment
import com.ixlalor.mobile.share.dialog.ComponentProviderImpl
import com.ixlalor.mobile.share.dialog.FileExplorerView
import com.ixlalor.mobile.share.dialog.ItemListView
import com.ixlalor.mobile.share.dialog.ItemsPresenter
import com.ixlalor.mobile.ui.documents.search.SearchActivity
import com.ixlalor.mobile.util.required
import com.ixlalor.pelteto.entities.Item
import org.jetbrains.anko.startActivityForResult

/**
 * A Fragment representing a navigation sequence inside the user's data.
 *
 * New instances are supposed to be constructed from [newInstance].
 */
open class FileExplorerFragment : BaseFileExplorerFragment<FileExplorerView, ItemListView<FileExplorerView>>() {

    companion object Factory {

        /**
         * Convenience overload for a single starting item, which is wrapped in a one-element
         * hierarchy.
         */
        fun newInstance(
                item: Item,
                isPickerMode: Boolean = false,
                hasSortHeader: Boolean = false,
                fromDashboard: Boolean = false,
                locatedItemId: String? = null
        ): FileExplorerFragment {
            return newInstance(
                    listOf(item),
                    isPickerMode,
                    hasSortHeader,
                    fromDashboard,
                    locatedItemId
            )
        }

        fun newInstance(
                items: List<Item>,
                isPickerMode: Boolean = false,
                hasSortHeader: Boolean = false,
                fromDashboard: Boolean = false,
                locatedItemId: String? = null
        ): FileExplorerFragment {
            return FileExplorerFragment().apply {
                // These keys must match the ones read by the lazy flags, showSlideOverlay,
                // showOverlayFragment and onActivityCreated.
                arguments = bundleOf(
                        "KEY_HIERARCHY" to ArrayList(items),
                        "KEY_IS_PICKER_MODE" to isPickerMode,
                        "KEY_HAS_SORT_HEADER" to hasSortHeader,
                        "KEY_FROM_DASHBOARD" to fromDashboard,
                        "KEY_LOCATED_ITEM_ID" to locatedItemId
                )
            }
        }

    }

    /**
     * Read once, on first access. The arguments must already be set, as newInstance does.
     */
    override val isPickerMode by lazy { arguments.required().getBoolean("KEY_IS_PICKER_MODE") }
    override val hasSortHeader by lazy { arguments.required().getBoolean("KEY_HAS_SORT_HEADER") }

    /**
     * Unlike the lazy flags, this value is read from the arguments on every access.
     */
    private val showSlideOverlay: Boolean
        get() = arguments.required().getBoolean("KEY_FROM_DASHBOARD")

    override fun createPresenterFactory(): PresenterHolder<ItemListView<FileExplorerView>> {
        return PresenterProvider(
                activity.required(),
                (context.required().applicationContext as PostFilesApplication).userSessionManager,
                itemSelector
        )
    }

    override fun onUpdateToolbar() {
        view!!.findViewById<Toolbar>(ViewIds.toolbar).let {
            it.menu.clear()
            it.inflateMenu(R.menu.file_explorer_menu)
            it.setOnMenuItemClickListener { item ->
                return@setOnMenuItemClickListener when (item.itemId) {
                    R.id.file_explorer_menu_search -> {
                        // Started through the activity, so the search result is delivered to the
                        // activity rather than to this fragment.
                        activity?.startActivityForResult<SearchActivity>(666)
                        true
                    }
                    else -> false
                }
            }
        }

    }

    /**
     * The deepest item is the current directory. last() throws if itemHierarchy is empty.
     */
    override fun getCurrentDirectory(): Item {
        return itemHierarchy.last()
    }

    override fun onUpdateTitle() {
        view!!.findViewById<Toolbar>(ViewIds.toolbar).let {
            val directory = getCurrentDirectory()
            // Special ids and the my-files content type get localized titles. Any other directory
            // shows its own name, so a folder named Reports is titled Reports.
            it.title = when {
                directory.id == "root" ||
                        directory.contentType == "application/vnd.ixlalor.folder.myFiles" -> getString(R.string.my_files)
                directory.id == "collaborative" -> getString(R.string.collaborative_sharing)
                directory.id == "dropbox" -> getString(R.string.dropbox)
                else -> directory.name
            }

            when {
                // Shows a close icon while selecting, or when a picker is at its first level.
                // Otherwise it shows back when opened from the dashboard or below the first level,
                // so a two-item hierarchy outside picker and selection mode gets back. In all
                // other cases there is no icon.
                itemSelector.isSelectionMode() || (isPickerMode && itemHierarchy.size == 1) -> setCloseNavigation(it)
                showSlideOverlay || itemHierarchy.size > 1 -> setBackNavigation(it)
                else -> clearNavigation(it)
            }
        }
    }

    /**
     * Provides locatedItemId to overlayFragment
     */
    open fun showOverlayFragment(): String? {
        return arguments?.getString("KEY_LOCATED_ITEM_ID")
    }

    /**
     * Shows a page for each item of the [itemHierarchy] on first creation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Restored instances skip this block, because their hierarchy was already filled in
        // onCreate.
        if (savedInstanceState == null) {
            // Falls back to the hierarchy given in the arguments when none is known yet.
            val hierarchy: ArrayList<Item> = if (itemHierarchy.isEmpty()) {
                arguments.required().getParcelableArrayList<Item>("KEY_HIERARCHY")
            } else {
                itemHierarchy
            }

            // Only index 0 is shown as a non-child page, and only the last page gets the located
            // item id. With three items, pages 1 and 2 are children and only page 2 receives it.
            hierarchy.forEachIndexed { index, item ->
                val isChild = index != 0
                val overlayFragment = if (index == hierarchy.lastIndex) showOverlayFragment() else null
                showPage(item, isChild, overlayFragment)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before onActivityCreated. A missing saved entry adds nothing.
        savedInstanceState?.let {
            itemHierarchy.addAll(it.getParcelableArrayList<Item>("KEY_HIERARCHY") ?: emptyList())
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        // Saved under the same key as the arguments so that onCreate can read it back.
        savedInstanceState.putParcelableArrayList("KEY_HIERARCHY", itemHierarchy)
    }

    private class PresenterProvider(private val context: Context, private val manager: UserSessionManager, private val model: ItemSelectionState) :
            PresenterHolder<ItemListView<FileExplorerView>> {

        /**
         * Builds a new presenter on every call, sharing the same context, session manager and
         * selection model.
         */
        override fun getPresenter(): ItemListView<FileExplorerView> {
                return ItemsPresenter(ComponentProviderImpl(
                        context,
                        manager,
                        model
                ))
            }

    }
}
