/*
 * Hosts the shared screen logic for browsing a remote item tree: page navigation, the floating
 * action overlay, the long-press actions popup, dialogs, permission requests and activity results,
 * with the work handed to a presenter. Each directory opened through showPage adds to both
 * itemHierarchy and the child back stack, and navigateBack removes from both together. A long
 * press builds a popup and registers its menu in itemMenus, then asks the presenter for the item's
 * actions; the popup appears only when updateItemActionsState receives them. Pending uploads and
 * downloads are kept in fields and saved in the instance state, so a permission prompt can resume
 * them through onRequestPermissionsResult. Subclasses supply the current directory, the title and
 * the toolbar refresh.
 */
package com.ixlalor.mobile.screens.documents.explorer.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ShareCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.dialog.builder.DialogBuilder
import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.entities.ItemAction
import com.ixlalor.mobile.entities.isSync
import com.ixlalor.mobile.entities.isWritable
import com.ixlalor.mobile.errors.ErrorCodeException
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.itemlist.TagsView
import com.ixlalor.mobile.share.dialog.FileExplorerView
import com.ixlalor.mobile.share.dialog.ItemListView
import com.ixlalor.mobile.ui.fileexplorer.FabFragment
import com.ixlalor.mobile.ui.fileexplorer.SelectionState
import com.ixlalor.mobile.createfolder.CreateDirectoryDialog
import com.ixlalor.mobile.rename.RenameItemDialog
import com.ixlalor.mobile.fileexplorer.selection.SelectionActionsFragment
import com.ixlalor.mobile.item.details.TagItemView
import com.ixlalor.mobile.sync.documents.SyncDocumentsFragment
import com.ixlalor.mobile.ui.common.AnchorPopup
import com.ixlalor.mobile.ui.common.OverlayImageView
import com.ixlalor.mobile.ui.documents.fileexplorer.move.MoveItemsActivity
import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerPageFragment
import com.ixlalor.mobile.ui.share.sharebylink.ShareByLinkActivity
import com.ixlalor.mobile.ui.viewer.ViewerActivity
import com.ixlalor.mobile.ui.viewer.gallery.GalleryActivity
import com.ixlalor.mobile.util.AnalyticsTracker
import com.ixlalor.mobile.util.DismissDialogAction
import com.ixlalor.mobile.util.ItemImageBinder
import com.ixlalor.mobile.util.Transition
import com.ixlalor.mobile.util.replaceFragment
import com.ixlalor.mobile.util.copyToClipboard
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.getDisplayName
import com.ixlalor.mobile.util.handleFragmentPermissionResult
import com.ixlalor.mobile.util.hasPermission
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.isOnMobileData
import com.ixlalor.mobile.util.removeFragment
import com.ixlalor.mobile.util.required
import com.ixlalor.mobile.util.setTooltipText
import com.ixlalor.mobile.util.showSnackbarRes
import com.ixlalor.mobile.util.showSnackbarText
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import com.ixlalor.pelteto.rest.errors.ApiErrorCode
import com.ixlalor.pelteto.rest.errors.FieldErrorCode
import com.ixlalor.pelteto.rest.errors.InvalidFieldsError
import com.ixlalor.pelteto.rest.errors.RestError
import org.jetbrains.anko.intentFor
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Base for explorer screens that act as both the view for presenter P and the listener for the FAB
 * overlay, the tag view and the page fragments, so each callback below is reached either from the
 * presenter or from a child fragment.
 */
abstract class BaseFileExplorerFragment<V : FileExplorerView, P : ItemListView<in V>> : PresenterViewFragment<P, V>(),
    FileExplorerView, FabFragment.OnActionClickListener, TagsView, FileExplorerPageFragment.Listener {

    /**
     * Lateinit: onCreate assigns it from the saved state or creates a new one, and it must be set
     * before any method that reads it, such as onBackPressed.
     */
    internal lateinit var itemSelector: SelectionState
    /**
     * Null while detached, and also when the host activity does not implement TagItemView, so
     * every use goes through a safe call.
     */
    private var parentListener: TagItemView? = null

    /**
     * One entry per page pushed by showPage, last entry being the directory on screen;
     * navigateBack pops it in step with the child back stack.
     */
    internal val itemHierarchy = ArrayList<Item>()
    /**
     * URIs picked in the file chooser and not yet uploaded; kept here and saved in the instance
     * state so a storage permission prompt can resume the upload.
     */
    private val urisToUpload = ArrayList<Uri>()

    /**
     * Ids waiting for the write permission before they are downloaded; null when nothing is
     * pending, and reset to null once the download is handed to the presenter.
     */
    private var pendingDownloads: ArrayList<String>? = null

    /**
     * Weak, so the view long-pressed last is not kept alive by this fragment; if it has been
     * collected, the popup is shown with a null anchor.
     */
    private var anchorView: WeakReference<View>? = null

    /**
     * The popup from the last long press; created in onItemLongClicked but only shown by
     * updateItemActionsState.
     */
    private var actionsPopup: AnchorPopup? = null

    /**
     * Maps item id to the menu inside its open actions popup, so presenter callbacks that only
     * know an id can reach the menu items. An entry is added when the popup is built and removed
     * on dismiss.
     */
    private val itemMenus = ConcurrentHashMap<String, Menu>()

    /**
     * Elapsed-realtime timestamp of the last accepted sync toggle, used to drop taps that come
     * less than 1000 ms after it.
     */
    private var lastClickTime: Long = 0

    /**
     * Keeps at most 12 recycled views of view type 0; other view types keep the pool's default
     * limit. The pool lives as long as this fragment.
     */
    val recycledViewPool = RecyclerView.RecycledViewPool().apply {
        setMaxRecycledViews(0, 12)
    }
    /**
     * Created on the first getCachedView call; may hold null values for ids that were not found.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // region Life Cycle

    override fun onAttach(context: Context) {
        // The safe cast leaves parentListener null instead of throwing when the activity does not
        // implement TagItemView.
        super.onAttach(context)
        parentListener = activity as? TagItemView
    }

    override fun onDetach() {
        // Dismisses any open actions popup and drops the activity reference taken in onAttach.
        super.onDetach()
        actionsPopup?.dismiss()
        parentListener = null
    }

    override fun onDestroyView() {
        // The cached views belong to the view being destroyed; clearing makes getCachedView look
        // them up again in the next view.
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Runs only when state is restored, so the title and toolbar are rebuilt from the restored
        // hierarchy; on a first creation showPage updates them instead.
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            onUpdateTitle()
            onUpdateToolbar()
        }
    }

    // endregion

    fun clearViewCache() {
        // Empties the cache but keeps the map, so the next lookup fills it again from the current
        // view.
        viewCache?.clear()
    }

    // region Base States

    open val isPickerMode: Boolean = false

    protected abstract fun onUpdateTitle()
    protected abstract fun onUpdateToolbar()

    protected fun getItemHierarchy() = itemHierarchy

    fun getItemSelector(): SelectionState = itemSelector

    /**
     * Returns the view with this id from the cache, or finds it in the fragment's root view and
     * caches it. Returns null without caching when the fragment has no view yet; a null found by
     * findViewById is stored but still leads to a fresh lookup next time, because a null value
     * falls through the elvis operator.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf<Int, View?>().also {
                viewCache = it
            }
        }
        return viewCache?.get(id) ?: (view ?: return null).findViewById<View>(id).also {
            viewCache?.put(id, it)
        }
    }

    /**
     * Returns true when the back press was handled by this fragment.
     */
    fun onBackPressed(): Boolean {
        // Back is consumed in a fixed order: an open FAB menu collapses first, then an active
        // selection is cleared through the presenter, and only then does the explorer go up one
        // directory.
        val fabFragment = childFragmentManager.findFragmentById(R.id.fileExplorerOverlayContainer) as? FabFragment
        if (fabFragment != null && fabFragment.collapseFabMenuIfOpen()) {
            return true
        }
        if (itemSelector.isSelectionMode()) {
            presenter.clearItems()
            return true
        }
        return navigateBack()
    }

    /**
     * Goes up only when more than one page exists on both the back stack and the hierarchy, so the
     * root page is never popped. Example: root, A, B gives sizes 3 and 3; back removes B and
     * leaves 2 and 2, showing A; at root the result is false and the host handles back.
     */
    private fun navigateBack(): Boolean {
        if (childFragmentManager.backStackEntryCount > 1 && itemHierarchy.size > 1) {
            // The hierarchy entry is removed before the title update, so onUpdateTitle already
            // sees the parent directory, and showOverlayFragment checks the parent's write access.
            itemHierarchy.removeAt(itemHierarchy.lastIndex)
            onUpdateTitle()
            showOverlayFragment()
            childFragmentManager.popBackStack()
            onUpdateToolbar()
            return true
        }
        return false
    }

    // endregion

    // region Initialization

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.file_explorer_base_fragment, container, false)

    /**
     * The selector is assigned before super.onCreate so the lateinit field is set before anything
     * that call triggers; a missing parcel falls back to a new SelectionState, and missing lists
     * to empty or null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            itemSelector = SelectionState()
        } else {
            itemSelector = savedInstanceState.getParcelable(Companion.KEY_ITEM_SELECTOR) ?: SelectionState()
            urisToUpload.addAll(savedInstanceState.getParcelableArrayList<Uri>(Companion.KEY_URIS_TO_UPLOAD) ?: emptyList())
            pendingDownloads = savedInstanceState.getStringArrayList(Companion.KEY_ITEM_TO_DOWNLOAD)
        }
        super.onCreate(savedInstanceState)
        // In picker mode the fragment contributes no options menu.
        setHasOptionsMenu(!isPickerMode)
    }

    /**
     * The FAB overlay follows the current directory's write access: it is removed for a read-only
     * directory (and always in picker mode) and added only when absent for a writable one, so
     * repeated calls do not stack fragments or replay the slide animation.
     */
    private fun showOverlayFragment() {
        if (!isWritableFolder()) {
            (childFragmentManager.findFragmentById(R.id.fileExplorerOverlayContainer) as? FabFragment)?.also {
                childFragmentManager.removeFragment(
                    fragment = it,
                    transition = Transition.FADE_IN_FADE_OUT
                )
            }
        } else {
            (childFragmentManager.findFragmentById(R.id.fileExplorerOverlayContainer) as? FabFragment) ?: childFragmentManager.replaceFragment(
                containerViewId = R.id.fileExplorerOverlayContainer,
                fragment = FabFragment.newInstance(),
                transition = Transition.SLIDE_UP
            )
        }
    }

    /**
     * Puts the selection actions bar into the overlay container in place of whatever it holds,
     * unless the bar is already there.
     */
    private fun showSlideOverlay() {
        (childFragmentManager.findFragmentById(R.id.fileExplorerOverlayContainer) as? SelectionActionsFragment)
            ?: childFragmentManager.replaceFragment(
                containerViewId = R.id.fileExplorerOverlayContainer,
                fragment = SelectionActionsFragment.newInstance(),
                transition = Transition.SLIDE_UP_SLIDE_DOWN
            )
    }

    /**
     * Removes only a selection actions bar; a FAB in the same container is left untouched.
     */
    private fun hideSlideOverlay() {
        (childFragmentManager.findFragmentById(R.id.fileExplorerOverlayContainer) as? SelectionActionsFragment)
            ?.also {
                childFragmentManager.removeFragment(
                    fragment = it,
                    transition = Transition.FADE_IN_FADE_OUT
                )
            }
    }

    // endregion

    // region FileExplorerView

    override fun showLoading() {
        // Shows the in-progress snackbar only when a network connection exists; offline the call
        // shows nothing.
        if (isNetworkConnected(context.required())) {
            (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
                .showSnackbarRes(R.string.download_in_progress)
        }
    }

    /**
     * Shows the create-directory permission error snackbar on the overlay container.
     */
    override fun hideLoading() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.err_create_directory_permission_denied)
    }

    /**
     * Drops the selection bar, then restores the FAB as allowed by the current directory, and
     * updates the title.
     */
    override fun onRefreshRequired() {
        hideSlideOverlay()
        showOverlayFragment()
        onUpdateTitle()
    }

    override fun onSelectionModeEnabled() {
        showSlideOverlay()
        onUpdateTitle()
    }

    override fun dismissActionsPopup() {
        actionsPopup?.dismiss()
    }

    override fun onItemAccessForbidden() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.err_item_access_forbidden)
    }

    /**
     * An ErrorCodeException carries a count in code, used both to pick the plural form and as its
     * format argument; example: code 3 picks the "other" form and prints 3. Any other error shows
     * the generic delete error.
     */
    override fun onDeleteError(error: Throwable) {
        if (error is ErrorCodeException) {
            val code = error.code
            val subTitle: String = context.required().resources.getQuantityString(
                R.plurals.error_multiple_delete_subtitle,
                code,
                code
            )
            (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
                .showSnackbarText(subTitle)
        } else {
            (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
                .showSnackbarRes(R.string.err_delete_title)
        }
    }

    override fun onPreviewUnavailable() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.err_preview_unavailable)
    }

    override fun onDeleteSucceeded() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.success_delete_title)
    }

    /**
     * Passing false re-enables the favorite entry without flipping its check mark, so the toggle
     * returns to its state before the tap.
     */
    override fun onNetworkError(itemId: String) {
        setFavoriteChecked(itemId, false)
        Toast.makeText(requireActivity(), R.string.err_default_network, Toast.LENGTH_SHORT).show()
    }

    override fun onReachFavoritesLimit(itemId: String) {
        setFavoriteChecked(itemId, false)
        Toast.makeText(requireActivity(), R.string.reach_favorites_limit, Toast.LENGTH_SHORT).show()
    }

    override fun onAddFavoriteSuccess(item: Item) {
        setFavoriteChecked(item.id, true)
        Toast.makeText(requireActivity(), getString(R.string.add_favorite_success, item.name), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onRemoveFavoriteSuccess(item: Item) {
        // Passing true flips the check mark of the visible favorite entry, so after a removal a
        // checked toggle turns unchecked.
        setFavoriteChecked(item.id, true)
        Toast.makeText(requireActivity(), getString(R.string.remove_favorite_success, item.name), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * The first count is the plural quantity except when it is zero. Cases: first 0 uses the
     * second count alone; second 0 uses the first alone; second 1 or more picks the one-folder or
     * multi-folder form with both counts as arguments. Example: 3 and 2 reach the multi-folder
     * form with quantity 3 and arguments 3 and 2. A negative second count with a non-zero first
     * returns without a snackbar.
     */
    override fun showDesynchronizeResult(oldNumFolders: Int, newNumFolders: Int) {
        val resId: Int
        val desynchronizeMessage: String = when {
            oldNumFolders == 0 -> {
                resId = R.plurals.success_desynchronize_subtitle_only_folders
                context.required().resources.getQuantityString(resId, newNumFolders, newNumFolders)
            }
            newNumFolders == 0 -> {
                resId = R.plurals.success_desynchronize_subtitle_only_files
                context.required().resources.getQuantityString(resId, oldNumFolders, oldNumFolders)
            }
            newNumFolders == 1 -> {
                resId = R.plurals.success_desynchronize_subtitle_files_with_one_folder
                context.required().resources.getQuantityString(resId, oldNumFolders, oldNumFolders, newNumFolders)
            }
            newNumFolders > 1 -> {
                resId = R.plurals.success_desynchronize_subtitle_files_with_multi_folders
                context.required().resources.getQuantityString(resId, oldNumFolders, oldNumFolders, newNumFolders)
            }
            else -> return
        }

        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarText(desynchronizeMessage)
    }

    override fun showDesynchronizeResult2() {
        Toast.makeText(requireActivity(), R.string.err_default_network, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same shape as onDeleteError: an ErrorCodeException's code selects the plural and fills it;
     * any other error shows the lock error title.
     */
    override fun onLockError(e: Throwable) {
        if (e is ErrorCodeException) {
            val code = e.code
            val subTitle: String = context.required().resources.getQuantityString(
                R.plurals.err_multiple_lock,
                code,
                code
            )
            (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
                .showSnackbarText(subTitle)
        } else {
            (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
                .showSnackbarRes(R.string.err_lock_title)
        }
    }

    /**
     * Maps API and field errors to specific messages through showErrorSnackbar, with the upload
     * error title as fallback.
     */
    override fun onUploadError(e: Throwable) {
        showErrorSnackbar(R.string.error_upload_title, e)
    }

    override fun onUnlockError(e: Throwable) {
        if (e is ErrorCodeException) {
            val code = e.code
            val subTitle: String = context.required().resources.getQuantityString(
                R.plurals.err_multiple_unlock,
                code,
                code
            )
            (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
                .showSnackbarText(subTitle)
        } else {
            (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
                .showSnackbarRes(R.string.err_unlock_title)
        }
    }

    /**
     * An empty list leaves the activity open with no result; otherwise the items go back as an
     * ArrayList extra and the activity finishes.
     */
    override fun returnItems(items: List<Item>) {
        if (items.isEmpty()) return
        activity?.setResult(Activity.RESULT_OK, Intent().putExtra("KEY_ITEMS_HIERARCHY", ArrayList(items)))
        activity?.finish()
    }

    /**
     * Closes the FAB menu while the page scrolls and reopens it when scrolling stops; other states
     * and a missing FAB do nothing.
     */
    override fun onScrollStateChanged(scrollState: FileExplorerPageFragment.ScrollState) {
        when (scrollState) {
            FileExplorerPageFragment.ScrollState.SCROLLING -> (childFragmentManager.findFragmentById(R.id.fileExplorerOverlayContainer) as? FabFragment)?.closeFabMenu()
            FileExplorerPageFragment.ScrollState.IDLE -> (childFragmentManager.findFragmentById(R.id.fileExplorerOverlayContainer) as? FabFragment)?.openFabMenu()
            else -> Unit
        }
    }

    /**
     * Each call pushes the directory onto itemHierarchy and adds a page to the back stack, keeping
     * the two in step for navigateBack. The title is updated before the page replace, so it
     * already shows the new directory.
     */
    override fun showPage(directoryItem: Item, addedToHierarchy: Boolean, searchQuery: String?) {
        itemHierarchy.add(directoryItem)
        onUpdateTitle()
        childFragmentManager.replaceFragment(
            containerViewId = R.id.fileExplorerPageContainer,
            fragment = FileExplorerPageFragment.newInstance(
                directoryItem,
                isPickerMode = isPickerMode,
                hasSortHeader = hasSortHeader,
                locatedItemId = searchQuery
            ),
            transition = when {
                // A search query takes priority, so a located item animates only when popped;
                // otherwise slide in from the right only for a page added by navigation, and no
                // animation for others.
                searchQuery != null -> Transition.SLIDE_ONLY_WHEN_POP
                addedToHierarchy -> Transition.SLIDE_FROM_RIGHT
                else -> Transition.NONE
            },
            addToBackStack = true
        )

        // The selection overlay stays while navigating.
        val fragment = childFragmentManager.findFragmentById(R.id.fileExplorerOverlayContainer) as? SelectionActionsFragment
        // Only when no selection bar occupies the container, so showOverlayFragment does not
        // replace it with the FAB.
        if (fragment == null) {
            showOverlayFragment()
        }
        onUpdateToolbar()
    }

    /**
     * Called with the actions the presenter allows for one item; does nothing to menus when the
     * item has no open popup, but always ends by showing the popup. Each entry is shown only if
     * its action is in the set, and the click handlers are bound here rather than at inflation so
     * they capture this item.
     */
    override fun updateItemActionsState(item: Item, availableActions: Set<ItemAction>) {
        val menu = itemMenus[item.id]
        if (menu != null) {
            for (index in 0 until menu.size()) {
                val menuItem = menu.getItem(index)

                // The progress bar that showItemProgress may have shown on the enter-parent entry
                // is hidden again once actions arrive.
                if (menuItem.itemId == R.id.action_enter_parent) {
                    val progressBar = menuItem.actionView as? ProgressBar
                    progressBar?.let { it.isVisible = false }
                } else if (menuItem.itemId == R.id.item_action_add_favorite || menuItem.itemId == R.id.item_action_remove_favorite) {
                    // Add and remove favorite share one handling: visibility depends on which
                    // action is allowed, and the checkable action view mirrors item.isFavorite.
                    val action = if (menuItem.itemId == R.id.item_action_add_favorite)
                        ItemAction.ADD_FAVORITE
                    else
                        ItemAction.REMOVE_FAVORITE
                    menuItem.isVisible = availableActions.contains(action)
                    menuItem.setIcon(R.drawable.ic_favorite_black_24dp)
                    val actionView = menuItem.actionView
                    (actionView as Checkable).isChecked = item.isFavorite
                    // The action view does not take taps itself, so a tap reaches the menu item
                    // listener below, which decides what to do from the check state.
                    actionView.isClickable = false
                } else if (menuItem.itemId == R.id.item_action_synchronize || menuItem.itemId == R.id.item_action_desynchronize) {
                    val action = if (menuItem.itemId == R.id.item_action_synchronize)
                        ItemAction.SYNCHRONIZE
                    else
                        ItemAction.DESYNCHRONIZE
                    menuItem.isVisible = availableActions.contains(action)
                    menuItem.setIcon(R.drawable.ic_sync_black_24dp)
                    val actionView = menuItem.actionView
                    (actionView as Checkable).isChecked = item.isSync
                    actionView.isClickable = false
                } else if (menuItem.itemId == R.id.item_action_lock) {
                    menuItem.isVisible = availableActions.contains(ItemAction.LOCK)
                } else if (menuItem.itemId == R.id.item_action_unlock) {
                    menuItem.isVisible = availableActions.contains(ItemAction.UNLOCK)
                } else if (menuItem.itemId == R.id.item_action_delete) {
                    menuItem.isVisible = availableActions.contains(ItemAction.DELETE)

                    // Colors the whole title, from index 0 to its length, in the warning red.
                    val spanner = SpannableString(menuItem.title)
                    val colorSpan = ForegroundColorSpan(context.required().getColorCompat(R.color.action_warning_red))
                    spanner.setSpan(colorSpan, 0, spanner.length, 0)
                    menuItem.title = spanner
                } else if (menuItem.itemId == R.id.item_action_open_with) {
                    menuItem.isVisible = availableActions.contains(ItemAction.OPEN_WITH)
                } else if (menuItem.itemId == R.id.item_action_move) {
                    menuItem.isVisible = availableActions.contains(ItemAction.MOVE)
                } else if (menuItem.itemId == R.id.item_action_share_by_link) {
                    menuItem.isVisible = availableActions.contains(ItemAction.SHARE_BY_LINK)
                } else if (menuItem.itemId == R.id.item_action_download) {
                    menuItem.isVisible = availableActions.contains(ItemAction.DOWNLOAD)
                } else if (menuItem.itemId == R.id.item_action_rename) {
                    menuItem.isVisible = availableActions.contains(ItemAction.RENAME)
                }

                // mutate gives this menu item its own drawable state, so the tint does not spread
                // to other users of the same icon. Delete is tinted red and every other icon
                // green.
                menuItem.icon?.mutate()?.let {
                    val color = if (menuItem.itemId == R.id.item_action_delete) R.color.action_warning_red else R.color.action_normal_green
                    it.setColorFilter(context.required().getColorCompat(color), PorterDuff.Mode.SRC_IN)
                }

                menuItem.setOnMenuItemClickListener {
                    // Entries with an action view keep the popup open so the toggle can show its
                    // result, except in SyncDocumentsFragment, where every tap dismisses it.
                    if (it.actionView == null || this@BaseFileExplorerFragment is SyncDocumentsFragment) {
                        actionsPopup?.dismiss()
                    }

                    when (it.itemId) {
                        R.id.item_action_add_favorite, R.id.item_action_remove_favorite  -> {
                            // The entry stays disabled until setFavoriteChecked re-enables it from
                            // a presenter callback, so a second tap cannot send another request
                            // while one is running.
                            it.isEnabled = false
                            (it.actionView as Checkable).apply {
                                // Checked shows the item is a favorite already, so the tap removes it.
                                if (isChecked)
                                    removeTag(item.id)
                                else
                                    addTag(item.id)
                            }
                        }

                        R.id.item_action_synchronize, R.id.item_action_desynchronize -> {
                            // Taps within 1000 ms of the last accepted one are consumed and
                            // ignored. Example: accepted at 5000 ms, a tap at 5600 ms is dropped
                            // (600 < 1000), one at 6100 ms is handled.
                            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return@setOnMenuItemClickListener true
                            lastClickTime = SystemClock.elapsedRealtime()
                            (it.actionView as Checkable).apply {
                                // A checked toggle starts desynchronizing and turns off at once.
                                // An unchecked one starts synchronizing and turns on only when a
                                // network connection exists, since showSyncEnabled sends nothing
                                // to the presenter while offline.
                                isChecked = if (isChecked) {
                                    showSyncEnabledRemove(setOf(item.id))
                                    false
                                } else {
                                    showSyncEnabled(setOf(item.id))
                                    context?.let { isNetworkConnected(it) } == true
                                }
                            }
                        }

                        R.id.item_action_lock -> lockItemsRequested(listOf(item.id))
                        R.id.item_action_unlock -> unlockItems(listOf(item.id))
                        R.id.item_action_delete -> deleteItemsRequested(listOf(item.id))
                        R.id.item_action_open_with -> openWithAction(item.id)
                        R.id.item_action_move -> moveItemsRequested(listOf(item.id))
                        R.id.item_action_share_by_link -> openMoveItems(listOf(item.id))
                        R.id.item_action_download -> showSuggestions(setOf(item.id))
                        R.id.item_action_rename -> renameItem(item.id)
                        R.id.action_enter_parent -> presenter.enterParent(item.id)
                    }

                    true
                }
            }
        }
        // The popup built in onItemLongClicked is displayed here, after the menu has been filled
        // in.
        actionsPopup?.show(anchorView?.get())
    }

    /**
     * Shows the mobile data warning dialog, which has only an OK button.
     */
    override fun showEmptyState() {
        createMobileDataWarningDialog().show()
    }

    override fun showSearchResults() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.denied)
    }

    override fun showUploadProgress() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.success_upload_title)
    }

    override fun showLockSuccess() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.success_lock_title)
    }

    override fun showTrash() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.success_unlock_title)
    }

    override fun onOpenLockedFile() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.err_open_locked_file)
    }

    override fun onOpenFileWithoutPermission() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.err_open_file_without_permission)
    }

    // endregion

    // region OnActionClickListener

    override fun onUploadFileRequested() {
        // When online, asks the presenter to synchronize the current directory, passing whether
        // the connection is mobile data. Offline, the message goes to a snackbar on the overlay
        // container, or to a toast when the fragment has no view.
        val context = context.required()
        val view = view?.findViewById<View>(R.id.fileExplorerOverlayContainer)

        if (isNetworkConnected(context.required()))
            presenter.synchronizeDirectory(getCurrentDirectory(), isOnMobileData(context.required()))
        else {
            if (view != null) {
                view.showSnackbarRes(R.string.err_action_no_connection)
            } else {
                Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateDirectoryRequested() {
        // Returns silently when detached; otherwise the same online check and offline message as
        // onUploadFileRequested.
        val context = context ?: return
        val view = view?.findViewById<View>(R.id.fileExplorerOverlayContainer)
        if (isNetworkConnected(context.required()))
            presenter.createDirectory(getCurrentDirectory())
        else {
            if (view != null) {
                view.showSnackbarRes(R.string.err_action_no_connection)
            } else {
                Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onItemClicked(item: Item, sourceItems: List<Item>?) {
        presenter.openItem(item, sourceItems)
    }


    // endregion

    // region OnItemListener


    @SuppressLint("InflateParams")
    private fun createMoreActionsView(item: Item): View {

        // Inflated with a null parent because the view goes into a popup and not into this
        // fragment's layout.
        val view = layoutInflater.inflate(R.layout.more_actions_layout, null)
        val menuView = view.findViewById<NavigationView>(R.id.actions).apply {
            // A null tint list keeps the icons' own colors, so the tint set in
            // updateItemActionsState is what shows.
            itemIconTintList = null
            (getChildAt(0) as? NavigationMenuView)?.overScrollMode = NavigationMenuView.OVER_SCROLL_NEVER
        }

        val headerBinder = menuView.inflateHeaderView(R.layout.more_actions_header)
        bindItemView(headerBinder, item)

        menuView.apply {
            // A current directory with the id "search" gets the enter-parent menu instead of the
            // item actions menu. The menu is registered under the item id right after inflation,
            // before the presenter can answer.
            inflateMenu(if (this@BaseFileExplorerFragment.getCurrentDirectory().id == "search") R.menu.enter_parent_action_menu else R.menu.item_action_menu)
            itemMenus[item.id] = menu
        }

        // The presenter's answer fills the menu and shows the popup through
        // updateItemActionsState.
        presenter.loadItemActions(item)

        return view
    }

    /**
     * Every long press builds a new popup and replaces actionsPopup; the earlier popup is not
     * dismissed here.
     */
    override fun onItemLongClicked(view: View, item: Item) {
        anchorView = WeakReference(view)

        val content = createMoreActionsView(item)

        actionsPopup = AnchorPopup(content).apply {
            setDismissCallback(object : AnchorPopup.DismissCallback {
                override fun onDismiss() {
                    // On dismiss the list is refreshed and the item's menu entry removed, so later
                    // presenter callbacks for this id find no menu and change nothing.
                    presenter.refreshItems()
                    itemMenus.remove(item.id)
                }
            })
        }
    }

    // endregion

    private fun setFavoriteChecked(id: String, check: Boolean) {
        // Works on whichever of the add or remove favorite entries is visible; with no open popup,
        // or neither entry visible, nothing happens.
        val menu = itemMenus[id]
        val addMenuItem = menu?.findItem(R.id.item_action_add_favorite)
        val removeMenuItem = menu?.findItem(R.id.item_action_remove_favorite)
        // Add is checked first, so if both were visible the add entry would be the one updated.
        val menuItem = if (addMenuItem?.isVisible == true) addMenuItem else if (removeMenuItem?.isVisible == true) removeMenuItem else null
        menuItem?.apply {
            isEnabled = true
            (actionView as? Checkable)?.apply {
                // With check true the mark flips, so the toggle shows the new favorite state after
                // success; with false it stays, so a failed request leaves the state from before
                // the tap.
                isChecked = if (check) !isChecked else isChecked
            }
            actionView?.invalidate()
        }
    }

    // region Bind Item View

    private fun bindItemView(view: View, item: Item) {
        // Fills the popup header with the item's name and type icon.
        view.findViewById<TextView>(R.id.nameTextView).text = item.name

        ItemImageBinder.bindItemImage(view.findViewById<OverlayImageView>(R.id.typeIcon), item)

        view.findViewById<ImageButton>(R.id.infoButton).apply {
            setTooltipText(getString(R.string.information))
            // The info button closes the popup, then asks the host activity to show the item and
            // refresh; nothing happens past the dismiss when there is no parentListener.
            setOnClickListener {
                actionsPopup?.dismiss()
                parentListener?.showItem(item)
                parentListener?.refresh()
            }
        }
    }

    // endregion

    // region Save / Restore State

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the selector, the pending download ids (may be null) and the pending upload URIs
        // under the keys onCreate reads back.
        super.onSaveInstanceState(outState)
        outState.putParcelable(Companion.KEY_ITEM_SELECTOR, itemSelector)
        outState.putStringArrayList(Companion.KEY_ITEM_TO_DOWNLOAD, pendingDownloads)
        outState.putParcelableArrayList(Companion.KEY_URIS_TO_UPLOAD, urisToUpload)
    }

    // endregion

    // region Actions

    override fun moveItemsRequested(itemIds: List<String>) {
        // Detached calls do nothing; online calls go to the presenter, offline ones show the
        // no-connection message. The pattern repeats in the other action methods below.
        val context = context
        if (context != null) {
            val view = view?.findViewById<View>(R.id.fileExplorerOverlayContainer)
            if (isNetworkConnected(context.required()))
                presenter.moveItems(itemIds)
            else {
                if (view != null) {
                    view.showSnackbarRes(R.string.err_action_no_connection)
                } else {
                    Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The analytics event is sent whether or not the action reached the presenter.
        val trackerApplication = this.context.required().applicationContext as PostFilesApplication
        AnalyticsTracker.trackAction(trackerApplication, "moveAction")
    }

    /**
     * Online, starts the share-by-link screen for the ids; its result under REQUEST_GENERATE_LINK
     * is handled in onActivityResult.
     */
    override fun openMoveItems(itemIds: List<String>) {
        val context = context
        if (context != null) {
            val view = view?.findViewById<View>(R.id.fileExplorerOverlayContainer)
            if (isNetworkConnected(context.required())) {
                startActivityForResult(
                    requireActivity().intentFor<ShareByLinkActivity>("KEY_ITEMS" to ArrayList(itemIds)),
                    REQUEST_GENERATE_LINK
                )
            }
            else {
                if (view != null) {
                    view.showSnackbarRes(R.string.err_action_no_connection)
                } else {
                    Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }
        val trackerApplication = this.context.required().applicationContext as PostFilesApplication
        AnalyticsTracker.trackAction(trackerApplication, "shareByLinkAction")
    }

    /**
     * Online, asks for confirmation before the presenter deletes; offline, shows the no-connection
     * message without a dialog.
     */
    override fun deleteItemsRequested(itemIds: List<String>) {
        val context = context
        if (context != null) {
            val view = view?.findViewById<View>(R.id.fileExplorerOverlayContainer)
            if (isNetworkConnected(context.required())) {
                val dialogContext = this.context
                if (dialogContext != null) {
                    // The count picks the plural form and fills it; example: 3 ids give the
                    // "other" form with 3.
                    val size = itemIds.size
                    val subtitle = dialogContext.resources.getQuantityString(R.plurals.delete_item_subtitle, size, size)
                    DialogBuilder(dialogContext).apply {
                        title(R.string.delete_item_title)
                        message(subtitle)
                        // Only Yes deletes; No dismisses through DismissDialogAction.
                        positiveButton(R.string.keyword_yes) { dialog ->
                            presenter.deleteItems(itemIds)
                            dialog.dismiss()
                        }
                        negativeButton(R.string.keyword_no, DismissDialogAction)
                    }.create().show()
                }
            }
            else {
                if (view != null) {
                    view.showSnackbarRes(R.string.err_action_no_connection)
                } else {
                    Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }
        val trackerApplication = this.context.required().applicationContext as PostFilesApplication
        AnalyticsTracker.trackAction(trackerApplication, "deleteAction")
    }

    /**
     * Same online check and offline message as moveItemsRequested, then the presenter unlocks the
     * ids.
     */
    override fun unlockItems(itemIds: List<String>) {
        val context = context
        if (context != null) {
            val view = view?.findViewById<View>(R.id.fileExplorerOverlayContainer)
            if (isNetworkConnected(context.required()))
                presenter.unlockItems(itemIds)
            else {
                if (view != null) {
                    view.showSnackbarRes(R.string.err_action_no_connection)
                } else {
                    Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }
        val trackerApplication = this.context.required().applicationContext as PostFilesApplication
        AnalyticsTracker.trackAction(trackerApplication, "unlockAction")
    }

    /**
     * Same online check and offline message as moveItemsRequested, then the presenter locks the
     * ids.
     */
    override fun lockItemsRequested(itemIds: List<String>) {
        val context = context
        if (context != null) {
            val view = view?.findViewById<View>(R.id.fileExplorerOverlayContainer)
            if (isNetworkConnected(context.required()))
                presenter.lockItems(itemIds)
            else {
                if (view != null) {
                    view.showSnackbarRes(R.string.err_action_no_connection)
                } else {
                    Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }
        val trackerApplication = this.context.required().applicationContext as PostFilesApplication
        AnalyticsTracker.trackAction(trackerApplication, "lockAction")
    }

    /**
     * Shows RenameItemDialog for the item on the fragment manager; the tag check keeps a second
     * tap from opening a second copy.
     */
    override fun downloadItem(item: Item) {
        val dialog = RenameItemDialog.newInstance(item)
        fragmentManager?.also {
            val tag = RenameItemDialog::class.java.name
            if (it.findFragmentByTag(tag) == null) {
                dialog.show(it, tag)
            }
        }
    }

    /**
     * The current directory and the ids go to the move screen; its OK result clears the selection
     * in onActivityResult.
     */
    override fun moveItems(itemIds: List<String>) {
        startActivityForResult(
            MoveItemsActivity.createIntent(requireContext(), getCurrentDirectory(), itemIds),
            REQUEST_MOVE_ITEMS
        )
    }

    /**
     * The presenter receives the state of the dialog's checkbox along with the ids once Yes is
     * pressed.
     */
    override fun deleteItemsConfirmed(itemIds: Set<String>) {
        createMobileNetworkDialog { presenter.deleteItemsConfirmed(itemIds, it) }?.show()
    }

    /**
     * Same dialog as deleteItemsConfirmed, leading to the lock confirmation.
     */
    override fun lockConfirm(itemIds: Set<String>) {
        createMobileNetworkDialog { presenter.lockItemsConfirmed(itemIds, it) }?.show()
    }

    // endregion

    // region Open Item

    override fun showItemDetails(item: Item) {
        // Shows CreateDirectoryDialog for the item, once at a time thanks to the tag check.
        val dialog = CreateDirectoryDialog.newInstance(item)
        fragmentManager?.also {
            val tag = CreateDirectoryDialog::class.java.name
            if (it.findFragmentByTag(tag) == null) {
                dialog.show(it, tag)
            }
        }
    }

    /**
     * With a list the gallery gets those items; without one it gets the current directory's id to
     * load its own.
     */
    override fun openGallery(item: Item, items: List<Item>?) {
        val intent = if (items != null) {
            GalleryActivity.newIntentWithItems(context.required(), item.id, items)
        } else {
            GalleryActivity.newIntent(context.required(), item.id, getCurrentDirectory().id)
        }
        startActivity(intent)
    }

    /**
     * The preview extra is added only when one exists; the open-with flag is always sent.
     */
    override fun openViewer(item: Item, preview: Preview?, openWith: Boolean) {
        val params = if (preview == null) {
            arrayOf(Pair("KEY_SELECTED_ITEM", item), Pair("KEY_OPEN_WITH", openWith))
        } else {
            arrayOf(Pair("KEY_SELECTED_ITEM", item), Pair("KEY_SELECTED_PREVIEW", preview), Pair("KEY_OPEN_WITH", openWith))
        }
        startActivityForResult(
            requireActivity().intentFor<ViewerActivity>(*params),
            REQUEST_OPEN_VIEWER
        )
    }

    //region Sync Actions

    override fun showSyncEnabled(itemIds: Set<String>) {
        // Online, the presenter synchronizes the ids, also told whether the connection is mobile
        // data; offline, the no-connection message is shown.
        val context = context
        if (context != null) {
            val view = view?.findViewById<View>(R.id.fileExplorerOverlayContainer)
            if (isNetworkConnected(context.required())) {
                presenter.synchronizeItems(itemIds, isOnMobileData(context.required()))
            } else {
                if (view != null) {
                    view.showSnackbarRes(R.string.err_action_no_connection)
                } else {
                    Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }
        val trackerApplication = this.context.required().applicationContext as PostFilesApplication
        AnalyticsTracker.trackAction(trackerApplication, "synchronizeAction")
    }

    /**
     * Desynchronizes without any connection check, then sends the analytics event.
     */
    override fun showSyncEnabledRemove(itemIds: Set<String>) {
        presenter.desynchronizeItems(itemIds)
        val trackerApplication = context.required().applicationContext as PostFilesApplication
        AnalyticsTracker.trackAction(trackerApplication, "desynchronizeAction")
    }

    //endregion

    override fun addTag(pushId: String) {
        // Favorite requests go to the presenter, which answers through onAddFavoriteSuccess,
        // onRemoveFavoriteSuccess, onNetworkError or onReachFavoritesLimit.
        presenter.addFavorite(pushId)
    }

    override fun removeTag(pushId: String) {
        presenter.removeFavorite(pushId)
    }

    /**
     * The item id arrives as the parameter; online it goes to presenter.openWith, offline the
     * no-connection message is shown.
     */
    override fun openWithAction(tag: String) {
        val context = context
        if (context != null) {
            val view = view?.findViewById<View>(R.id.fileExplorerOverlayContainer)
            if (isNetworkConnected(context.required()))
                presenter.openWith(tag)
            else {
                if (view != null) {
                    view.showSnackbarRes(R.string.err_action_no_connection)
                } else {
                    Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }
        val trackerApplication = this.context.required().applicationContext as PostFilesApplication
        AnalyticsTracker.trackAction(trackerApplication, "openWithAction")
    }

    /**
     * Shown at 70% scale on the enter-parent entry of the item's popup; does nothing when the
     * popup or the entry is absent.
     */
    override fun showItemProgress(itemId: String) {
        val menu = itemMenus[itemId]
        val progressBar = menu?.findItem(R.id.action_enter_parent)?.actionView as? ProgressBar
        progressBar?.apply { scaleX = 0.7F; scaleY = 0.7F; isVisible = true }
    }

    /**
     * Same online check and offline message as the other actions, then the presenter handles the
     * rename.
     */
    override fun renameItem(itemId: String) {
        val context = context
        if (context != null) {
            val view = view?.findViewById<View>(R.id.fileExplorerOverlayContainer)
            if (isNetworkConnected(context.required()))
                presenter.renameItem(itemId)
            else {
                if (view != null) {
                    view.showSnackbarRes(R.string.err_action_no_connection)
                } else {
                    Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }
        val trackerApplication = this.context.required().applicationContext as PostFilesApplication
        AnalyticsTracker.trackAction(trackerApplication, "renameAction")
    }

    // endregion

    // region File Chooser & Permissions

    override fun showSuggestions(suggestions: Set<String>) {
        // Replaces any earlier pending ids, then either downloads at once or waits for the write
        // permission.
        pendingDownloads = ArrayList(suggestions)
        dispatchPendingDownloads()
        val trackerApplication = context.required().applicationContext as PostFilesApplication
        AnalyticsTracker.trackAction(trackerApplication, "downloadAction")
    }

    /**
     * Opens the system picker for openable local content of any type, allowing several files; the
     * chosen URIs come back to onActivityResult under FILE_CHOOSE_REQUEST.
     */
    override fun showError() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            type = "*/*"
        }
        startActivityForResult(intent, FILE_CHOOSE_REQUEST)

        // Right after starting the picker, unregisterSecurityCodeDetector is called on the
        // application.
        val trackerApplication = context.required().applicationContext as PostFilesApplication
        trackerApplication.unregisterSecurityCodeDetector()
    }

    override fun onUploadStarted() {
        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarRes(R.string.info_upload_started)
    }

    /**
     * The checkbox state from the dialog goes to presenter.setMobileWarningDisabled when Yes is
     * pressed.
     */
    override fun confirmMobileNetworkDownload() {
        createMobileNetworkDialog { presenter.setMobileWarningDisabled(it) }?.show()
    }

    /**
     * Each request code resumes the step that asked for the permission: reading resumes the
     * pending uploads, writing the pending downloads. The refusal message and settings prompt come
     * from handleFragmentPermissionResult.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            STORAGE_PERMISSIONS_REQUEST -> handleFragmentPermissionResult(
                grantResults,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                R.string.storage_permission_refused,
                R.string.go_to_app_settings
            ) { uploadPendingUris() }
            STORAGE_EXTERNAL_PERMISSIONS_REQUEST -> handleFragmentPermissionResult(
                grantResults,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                R.string.storage_permission_refused,
                R.string.go_to_app_settings
            ) { dispatchPendingDownloads() }
        }
    }

    /**
     * Each OK result for a known request code is handled here; anything else, including cancelled
     * requests, goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        if (requestCode == FILE_CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // Returns without clearing when the picker sent no data, so an earlier pending list is
            // kept.
            resultData ?: return
            urisToUpload.clear()

            // A multiple selection arrives in clipData and a single file in data; both fill
            // urisToUpload before uploading.
            val clipData = resultData.clipData
            if (clipData != null) {
                for (index in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(index)
                    urisToUpload.add(item.uri)
                }
                uploadPendingUris()
            } else {
                // A single result with no URI uploads nothing and shows no message.
                val uri = resultData.data
                if (uri != null) {
                    urisToUpload.add(uri)
                    uploadPendingUris()
                }
            }
        } else if (requestCode == REQUEST_GENERATE_LINK && resultCode == Activity.RESULT_OK) {
            // Clears the selection, confirms with a toast, and when the result carries a link,
            // copies it and opens a share chooser with it as plain text.
            presenter.clearItems()
            Toast.makeText(requireActivity(), R.string.link_copied, Toast.LENGTH_SHORT).show()
            resultData?.getStringExtra("EXTRA_LINK")?.also {
                copyToClipboard(context.required(), it)
                ShareCompat.IntentBuilder.from(activity)
                    .setText(it)
                    .setType("text/plain")
                    .setChooserTitle(R.string.share_the_link)
                    .startChooser()
            }
        } else if (requestCode == REQUEST_OPEN_VIEWER && resultCode == Activity.RESULT_OK) {
            presenter.clearItems()
        } else if (requestCode == REQUEST_MOVE_ITEMS && resultCode == Activity.RESULT_OK) {
            presenter.clearItems()
        } else {
            super.onActivityResult(requestCode, resultCode, resultData)
        }
    }

    /**
     * An empty list shows the upload error and sends nothing to the presenter.
     */
    private fun uploadPendingUris() {
        if (urisToUpload.isEmpty()) {
            (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
                .showSnackbarRes(R.string.error_upload_title)
            return
        }

        // The page is looked up by its class name as tag; when none is found under that tag, no
        // refresh happens.
        val pageFragment = childFragmentManager
            .findFragmentByTag(FileExplorerPageFragment::class.java.name)
            as FileExplorerPageFragment?
        pageFragment?.refresh()

        for (uri in urisToUpload) {
            val context = context.required()
            // A URI counts as readable when the app holds the read permission or the picker
            // granted access to that URI; only when both are missing is the permission requested.
            if (!hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) && context.checkUriPermission(
                    uri,
                    Binder.getCallingPid(),
                    Binder.getCallingUid(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                ) == PackageManager.PERMISSION_DENIED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    STORAGE_PERMISSIONS_REQUEST
                )
                // Stops at the first unreadable URI; urisToUpload is left as is, so the callback
                // after the permission answer walks it again from the start.
                return
            }

            // A URI with no display name is skipped without a message. A stream that cannot be
            // opened, or a missing file, shows the upload error.
            try {
                // The display name becomes the uploaded file's name; the opened stream goes to the
                // presenter for the current directory.
                val displayName = getDisplayName(context, uri)
                if (displayName != null) {
                    val stream = context.contentResolver.openInputStream(uri)
                    if (stream != null)
                        presenter.uploadFile(getCurrentDirectory(), displayName, stream)
                    else
                        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
                            .showSnackbarRes(R.string.error_upload_title)
                }
            } catch (e: FileNotFoundException) {
                onUploadError(e)
            }
        }
    }

    /**
     * Without the write permission the ids stay in pendingDownloads for the permission callback;
     * with it they are sent as a set, along with the mobile data flag.
     */
    private fun dispatchPendingDownloads() {
        val context = context.required()
        if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                STORAGE_EXTERNAL_PERMISSIONS_REQUEST
            )
        } else {
            pendingDownloads?.also {
                presenter.downloadItems(
                    it.toSet(),
                    isOnMobileData(this.context.required())
                )
            }
            // Cleared after dispatch so a later permission result does not download the same ids
            // again.
            pendingDownloads = null
        }
    }

    // endregion

    // region Utils

    abstract fun getCurrentDirectory(): Item

    /**
     * Picker mode always counts as read-only, so no FAB is shown there whatever the directory
     * allows.
     */
    private fun isWritableFolder(): Boolean = if (!isPickerMode) {
        getCurrentDirectory().isWritable
    } else {
        false
    }

    /**
     * Passed to each new page as its sort header flag; subclasses override it to enable the
     * header.
     */
    open val hasSortHeader: Boolean = false

    /**
     * Builds the mobile network warning with a "don't ask me again" checkbox; Yes passes the
     * checkbox state to the given function and closes, No only closes.
     */
    protected fun createMobileNetworkDialog(function: (Boolean) -> Unit): Dialog? {
        val context = context.required()

        return DialogBuilder(context).apply {
            title(R.string.warning)
            message(R.string.mobile_network_warning)
            // Each checkbox change enables the Yes button when checked and disables it when
            // unchecked.
            checkBox(R.string.dont_ask_me_again) { dialog, checkBox -> DontAskMeAgainCheckboxEnabler(dialog, checkBox.isChecked) }
            positiveButton(R.string.keyword_yes, CheckboxConfirm(function))
            negativeButton(R.string.keyword_no, CloseDialog)
        }.create()
    }

    /**
     * A warning with a single OK button that only closes it.
     */
    private fun createMobileDataWarningDialog(): Dialog {
        val context = context.required()

        return DialogBuilder(context).apply {
            title(R.string.warning)
            message(R.string.err_mobile_data_disallowed)
            positiveButton(R.string.ok, DismissDialog)
        }.create()
    }

    /**
     * Collects one message per recognized field error, or one for a recognized API error code, and
     * falls back to the default string when none match. Example: fields EMPTY and TOO_LONG give
     * two lines joined by a newline; an unknown code gives the default.
     */
    private fun showErrorSnackbar(@StringRes defaultStrId: Int, e: Throwable) {
        val snackbarStrIds = mutableListOf<Int>()
        if (e is InvalidFieldsError) {
            e.fieldErrors.forEach {
                when (it.code) {
                    FieldErrorCode.EMPTY -> snackbarStrIds.add(R.string.err_field_empty)
                    FieldErrorCode.FORBIDDEN_WORD -> snackbarStrIds.add(R.string.err_field_forbidden_word)
                    FieldErrorCode.PERMISSION_DENIED -> snackbarStrIds.add(R.string.err_permission_denied)
                    FieldErrorCode.TOO_LONG -> snackbarStrIds.add(R.string.err_field_too_long)
                    else -> Unit
                }
            }
        } else if (e is RestError) {
            when(e.code) {
                ApiErrorCode.ACCESS_DENIED -> snackbarStrIds.add(R.string.err_permission_denied)
                ApiErrorCode.FORBIDDEN_FILE_EXTENSION -> snackbarStrIds.add(R.string.err_forbidden_file_type)
                ApiErrorCode.INCORRECT_NAME_POLICY -> snackbarStrIds.add(R.string.err_incorrect_name_policy)
                ApiErrorCode.ITEM_IS_LOCKED -> snackbarStrIds.add(R.string.err_item_is_locked)
                ApiErrorCode.NAME_ALREADY_EXISTS -> snackbarStrIds.add(R.string.err_name_already_exists)
                ApiErrorCode.NO_SPACE_LEFT -> snackbarStrIds.add(R.string.err_no_space_left)
                else -> Unit
            }
        }

        // The joined message is shown as a long snackbar on the overlay container.
        val snackbarMsg = if (!snackbarStrIds.isEmpty()) {
            snackbarStrIds.joinToString(separator = "\n") { getString(it) }
        } else {
            getString(defaultStrId)
        }

        (getCachedView(R.id.fileExplorerOverlayContainer) as CoordinatorLayout)
            .showSnackbarText(snackbarMsg, Snackbar.LENGTH_LONG)
    }

    /**
     * Reached from the checkbox listener; only an AlertDialog has its positive button toggled, and
     * other dialogs are left as they are.
     */
    private object DontAskMeAgainCheckboxEnabler : (Dialog, Boolean) -> Unit {
        override fun invoke(dialog: Dialog, isChecked: Boolean) {
            (dialog as? AlertDialog)
                ?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = isChecked
        }
    }

    private open class CheckboxConfirm(private val function: (Boolean) -> Unit) : (Dialog) -> Unit {
        override fun invoke(dialog: Dialog) {
            // Reports false when the dialog has no checkbox view or the view is not Checkable. The
            // checkbox is the one DialogBuilder.checkBox adds.
            function((dialog.findViewById<View>(app.res.ViewIds.checkbox) as? Checkable)?.isChecked == true)
            dialog.dismiss()
        }
    }

    /**
     * Used as the No action of the mobile network dialog.
     */
    private object CloseDialog : (Dialog) -> Unit {
        override fun invoke(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    /**
     * Used as the OK action of the mobile data warning dialog.
     */
    private object DismissDialog : (Dialog) -> Unit {
        override fun invoke(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    // endregion

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onCreate; the values must stay equal on
         * both sides for state to restore.
         */
        private const val KEY_ITEM_SELECTOR = "KEY_ITEM_SELECTOR"
        private const val KEY_ITEM_TO_DOWNLOAD = "KEY_ITEM_TO_DOWNLOAD"
        private const val KEY_URIS_TO_UPLOAD = "KEY_URIS_TO_UPLOAD"

        /**
         * Request codes must differ from each other, since onRequestPermissionsResult and
         * onActivityResult tell the requests apart by these values alone.
         */
        private const val STORAGE_PERMISSIONS_REQUEST = 1
        private const val STORAGE_EXTERNAL_PERMISSIONS_REQUEST = 2
        private const val FILE_CHOOSE_REQUEST = 42
        private const val REQUEST_GENERATE_LINK = 204
        private const val REQUEST_OPEN_VIEWER = 205
        private const val REQUEST_MOVE_ITEMS = 206
    }
}
