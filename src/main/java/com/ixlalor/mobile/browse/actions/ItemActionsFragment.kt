/*
 * Shows an anchored popup of actions for an item, and serves as the view that its presenter
 * drives. showActionsSheet builds a header with the item's name, icon and info button, plus a menu
 * whose enter-parent action calls presenter.showTitle. Dismissing the popup calls
 * presenter.showEmpty. The presenter answers through the overrides below, which show toasts, start
 * the viewer or gallery activity, or navigate to a FileExplorerFragment through HomeActivity's
 * master-detail controller. The host listener is taken in onAttach and cleared in onDetach.
 */
package com.ixlalor.mobile.browse.actions

import androidx.core.view.isVisible
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.Menu
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.view.forEach
import com.google.android.material.internal.NavigationMenuView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.item.details.TagItemView
import com.ixlalor.mobile.ui.fileexplorer.FileExplorerFragment
import com.ixlalor.mobile.ui.common.AnchorPopup
import com.ixlalor.mobile.ui.home.HomeActivity
import com.ixlalor.mobile.ui.viewer.ViewerActivity
import com.ixlalor.mobile.ui.viewer.gallery.GalleryActivity
import com.ixlalor.mobile.util.ItemImageBinder
import com.ixlalor.mobile.util.setTooltipText
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.required
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import kotlinx.android.synthetic.main.more_actions_header.view.*
import kotlinx.android.synthetic.main.more_actions_layout.view.*
import org.jetbrains.anko.startActivity

abstract class ItemActionsFragment<P : HomeView<V>, V : HomePresenter> : PresenterViewFragment<P, V>(), HomePresenter {

    /**
     * Set only when the host activity implements TagItemView; otherwise it stays null, and the
     * info button skips the host calls.
     */
    private var listener: TagItemView? = null
    /**
     * Only the latest popup is kept, so dismiss calls reach only the sheet shown most recently.
     */
    private var bottomSheet: AnchorPopup? = null
    /**
     * Menu of the latest popup; onDelete reads it to find the enter-parent progress bar.
     */
    private var menu: Menu? = null

    private fun bindHeader(headerView: View, item: Item) {
        headerView.nameTextView.text = item.name
        ItemImageBinder.bindItemImage(headerView.typeIcon, item)
        headerView.infoButton.setTooltipText(getString(R.string.information))
        // The popup is closed first, and then the host receives the item followed by a refresh.
        headerView.infoButton.setOnClickListener {
            bottomSheet?.dismiss()
            listener?.showItem(item)
            listener?.refresh()
        }
    }

    private fun bindMenuItems(item: Item) {
        menu?.forEach { menuItem ->
            (menuItem.actionView as? ProgressBar)?.let {
                it.isVisible = false
            }
            menuItem.setOnMenuItemClickListener {
                when (it.itemId) {
                    // Only action_enter_parent triggers work; any other id is still consumed,
                    // because the listener returns true.
                    R.id.action_enter_parent -> presenter.showTitle(item.id)
                }
                true
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun createActionsView(item: Item): View {
        // The view is inflated with no parent because it goes into a popup, not a view group;
        // hence the lint suppression.
        val layout = layoutInflater.inflate(R.layout.more_actions_layout, null)
        val actions = layout.actions
        actions.itemIconTintList = ColorStateList.valueOf(actions.context.getColorCompat(R.color.action_normal_green))
        (actions.getChildAt(0) as? NavigationMenuView)?.overScrollMode = View.OVER_SCROLL_NEVER

        val header = actions.inflateHeaderView(R.layout.more_actions_header)
        bindHeader(header, item)

        // The menu must be inflated and stored in the field before bindMenuItems, which iterates
        // that field.
        actions.inflateMenu(R.menu.enter_parent_action_menu)
        menu = actions.menu
        bindMenuItems(item)
        return layout
    }

    protected fun showActionsSheet(anchorView: View, item: Item) {
        val content = createActionsView(item)
        val anchor = AnchorPopup(content)
        anchor.show(anchorView)
        // Closing the popup cancels any pending parent fetch through presenter.showEmpty.
        anchor.setDismissCallback(object : AnchorPopup.DismissCallback {
            override fun onDismiss() = presenter.showEmpty()
        })
        this.bottomSheet = anchor
    }

    override fun onSearch() =
        Toast.makeText(requireActivity(), R.string.err_preview_unavailable, Toast.LENGTH_SHORT).show()

    override fun onItemAccessForbidden() =
        Toast.makeText(requireActivity(), R.string.err_item_access_forbidden, Toast.LENGTH_SHORT).show()

    /**
     * The presenter calls this when the parent fetch ends, fails or is cancelled, so the sheet
     * closes after every load.
     */
    override fun onFavorite() {
        bottomSheet?.dismiss()
    }

    override fun onShare() =
        Toast.makeText(requireActivity(), R.string.element_locked, Toast.LENGTH_SHORT).show()

    override fun onDownload() =
        Toast.makeText(requireActivity(), R.string.err_open_file_without_permission, Toast.LENGTH_SHORT).show()

    override fun onRename() =
        Toast.makeText(requireActivity(), R.string.element_deleted, Toast.LENGTH_SHORT).show()

    override fun onDetach() {
        super.onDetach()
        bottomSheet?.dismiss()
        listener = null
    }

    override fun onDelete() {
        // Shows the enter-parent spinner at 70% scale while the parent listing loads; if there is
        // no menu or no ProgressBar, nothing happens.
        menu?.findItem(R.id.action_enter_parent)?.actionView?.let { action ->
            (action as? ProgressBar)?.apply {
                scaleX = 0.7f
                scaleY = 0.7f
                visibility = View.VISIBLE
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = activity as? TagItemView
    }

    override fun deleteItem(item: Item) {
        // Opens an explorer listing only this item on the navHome destination.
        val fragment =
            FileExplorerFragment.newInstance(
                items = listOf(item),
                hasSortHeader = true,
                fromDashboard = true
            )
        (activity as? HomeActivity)?.masterDetailController?.navigateTo(R.id.navHome, fragment, true)
    }

    override fun showViewer(item: Item, preview: Preview?, openWith: Boolean) {
        // The preview extra is added only when preview is non-null; for example, the onOpen path
        // passes null, so the viewer receives just the item and the open-with flag.
        val params = if (preview == null) {
            arrayOf(
                "KEY_SELECTED_ITEM" to item,
                "KEY_OPEN_WITH" to openWith
            )
        } else {
            arrayOf(
                "KEY_SELECTED_ITEM" to item,
                "KEY_SELECTED_PREVIEW" to preview,
                "KEY_OPEN_WITH" to openWith
            )
        }
        requireActivity().startActivity<ViewerActivity>(*params)
    }

    override fun onUpload() =
        Toast.makeText(requireActivity(), R.string.err_default_network, Toast.LENGTH_SHORT).show()

    override fun openItem(item: Item) {
        // The gallery receives the item's id and a one-item list holding the item itself.
        val openGallery = GalleryActivity.newIntentWithItems(context.required(), item.id, listOf(item))
        startActivity(openGallery)
    }

    /** show sub folder items on master navigation Activity */
    override fun showItems(items: List<Item>) {
        // An empty result is ignored. Otherwise the first item is treated as the parent and the
        // rest as its contents; for example, [A, b, c] lists b and c, located at A's id, on
        // navFiles.
        if (items.isEmpty()) return
        val parent = items.first()
        val listElem = items.drop(1)
        val fragment =
            FileExplorerFragment.newInstance(
                items = listElem,
                hasSortHeader = true,
                locatedItemId = parent.id
            )
        (activity as? HomeActivity)?.masterDetailController?.navigateTo(
            R.id.navFiles,
            fragment,
            false
        )
    }
}
