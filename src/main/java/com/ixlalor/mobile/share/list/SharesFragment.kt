/*
 * Shows the user's shares in a paged RecyclerView and acts as the view for a SharingListPresenter,
 * which it builds from the application's user session manager. The presenter drives the screen
 * through the SharingView callbacks. Pages go to ShareListAdapter, and loading indicators, retry
 * and empty states toggle views found by id. Filter flags update the toolbar icon. Tapping a share
 * opens an AnchorPopup of actions, and that popup's Menu is kept in menusByShareId under the
 * share's id until it is dismissed, so later callbacks can re-enable or resync its items. Views
 * are looked up on every call, so each callback needs the fragment's view to exist.
 */
package com.ixlalor.mobile.share.list

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.entities.ShareFilter
import com.ixlalor.mobile.entities.SharingExtensionKt.getTypeName
import com.ixlalor.mobile.data.common.NetworkState
import com.ixlalor.mobile.sharing.paging.SectionableShare
import com.ixlalor.mobile.share.reactivate.ReactivateSharingDialogFragment
import com.ixlalor.mobile.ui.common.AnchorPopup
import com.ixlalor.mobile.ui.common.OverlayImageView
import com.ixlalor.mobile.util.ItemImageBinder
import com.ixlalor.mobile.util.copyToClipboard
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.getRequiredDrawable
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.required
import com.ixlalor.mobile.util.setPrimaryColorScheme
import com.ixlalor.pelteto.entities.Sharing
import com.ixlalor.pelteto.entities.SharingMode
import com.ixlalor.uicomponents.stateviewhelper.EmptyView
import com.ixlalor.uicomponents.stateviewhelper.RetryView

import org.threeten.bp.ZonedDateTime

import java.util.concurrent.ConcurrentHashMap

import org.jetbrains.anko.textResource

/**
 * Implements ReactivateListener so the reactivation dialog, shown in childFragmentManager, reports
 * back through onReactivate and onDismissed.
 */
class SharesFragment : PresenterViewFragment<SharingPresenter, SharingView>(),
    SharingView, ShareListAdapter.Listener,
    ReactivateSharingDialogFragment.ReactivateListener {

    /**
     * Assigned in onActivityCreated; any callback that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ShareListAdapter
    /**
     * Set by setRefreshing; decides whether the toolbar filter item is visible.
     */
    private var filterVisible = false
    /**
     * Set by setLoading; picks the applied or empty filter icon.
     */
    private var filterApplied = false
    /**
     * Kept so showFilters opens no second popup while this one is showing; cleared in
     * onDestroyView.
     */
    private var filterPopup: MenuPopupHelper? = null
    private var actionsPopup: AnchorPopup? = null
    /**
     * Holds at most one menu per share id: createActionsView adds it and the popup's dismiss
     * callback removes it. Lookups that miss make setActivateEnabled and refreshActionItems do
     * nothing.
     */
    private val menusByShareId = ConcurrentHashMap<String, Menu>()

    /**
     * Does nothing if the toolbar menu has no shareFilter item. If the fragment has no context,
     * the icon is set to null.
     */
    private fun updateFilterIcon() {
        requireView().findViewById<Toolbar>(ViewIds.toolbar)!!.menu.findItem(R.id.shareFilter)?.let {
            it.isVisible = filterVisible
            it.icon = context?.let { c -> getRequiredDrawable(c, if (filterApplied) R.drawable.ic_filter_applied_black_24dp else R.drawable.ic_filter_empty_black_24dp) }
        }
    }

    /**
     * Each call builds a new model provider and presenter from the application's
     * userSessionManager.
     */
    override fun createPresenterFactory(): PresenterHolder<SharingPresenter> {
        return object : PresenterHolder<SharingPresenter> {
            override fun getPresenter(): SharingListPresenter
                {
                    val context = context.required()
                    val application = context.applicationContext as PostFilesApplication
                    val modelProvider = SharingModelProviderImpl(application.userSessionManager)
                    return SharingListPresenter(modelProvider)
                }
        }
    }

    /**
     * The retry message is chosen by the connectivity at the moment the view is shown.
     */
    override fun show() {
        val retryView = requireView().findViewById<RetryView>(ViewIds.retryView)!!
        retryView.visibility = View.VISIBLE

        val context = retryView.context
        setRetryMessage(isNetworkConnected(context))
    }

    override fun hide() {
        requireView().findViewById<View>(ViewIds.retryView)!!.visibility = View.GONE
    }

    override fun onRetry() {
        presenter.hideLoading()
    }

    /**
     * The dialog closed without reactivating, so the activate item that was disabled on tap is
     * enabled again.
     */
    override fun onDismissed(shareId: String) {
        setActivateEnabled(shareId, true)
    }

    /**
     * The empty view stays hidden while the retry view is visible, so the retry view takes
     * precedence.
     */
    override fun showNoSharesState() {
        requireView().findViewById<EmptyView>(ViewIds.emptyView)!!.textResource = R.string.sharing_empty
        requireView().findViewById<View>(ViewIds.emptyView)!!.visibility = if (requireView().findViewById<View>(ViewIds.retryView)!!.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    override fun hideEmptyState() {
        requireView().findViewById<View>(ViewIds.emptyView)!!.visibility = View.GONE
    }

    /**
     * Same precedence rule as showNoSharesState, but with the message for a filter that matched no
     * share.
     */
    override fun showEmptyState() {
        requireView().findViewById<EmptyView>(ViewIds.emptyView)!!.textResource = R.string.filter_no_shares_matched
        requireView().findViewById<View>(ViewIds.emptyView)!!.visibility = if (requireView().findViewById<View>(ViewIds.retryView)!!.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * Nulling the field makes the next showFilters build a fresh popup anchored in the new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        filterPopup?.dismiss()
        filterPopup = null
    }

    override fun onDetach() {
        super.onDetach()
        actionsPopup?.dismiss()
    }

    /**
     * Connected means the server could not be reached; otherwise the device has no internet.
     */
    private fun setRetryMessage(isNetworkConnected: Boolean) {
        requireView().findViewById<RetryView>(ViewIds.retryView)!!.retryTextResource = if (isNetworkConnected) R.string.err_server_unreached else R.string.err_no_internet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shares_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar)!!
        toolbar.title = getString(R.string.my_shares)
        clearNavigation(toolbar)

        // Clearing before inflating keeps a recreated view from holding the menu items twice.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.shares_menu)
        toolbar
            .setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.shareFilter -> {
                        // Returning true marks the filter click handled; any other item returns
                        // false.
                        presenter.onResume()
                        true
                    }
                    else -> false
                }
            }

        // The fragment is the adapter's Listener, so row taps arrive at onShareClick.
        adapter = ShareListAdapter(this)
        val recycler = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!
        recycler.setHasFixedSize(true)
        recycler.adapter = adapter

        val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)!!
        swipeLayout.setPrimaryColorScheme()
        // Swipe-to-refresh and the retry button both ask the presenter to refresh data.
        swipeLayout.setOnRefreshListener { presenter.refreshData() }

        requireView().findViewById<RetryView>(ViewIds.retryView)!!.onRetry = { presenter.refreshData() }
    }

    /**
     * Any menu id not listed gives null, which showFilters then treats as a filter absent from
     * enabledShares.
     */
    private fun MenuItem.toShareFilter(): ShareFilter? = when (itemId) {
        R.id.sharesCollaborative -> ShareFilter.COLLABORATIVE
        R.id.sharesDropFolder -> ShareFilter.DROP_FOLDER
        R.id.sharesEmail -> ShareFilter.EMAIL
        R.id.sharesLink -> ShareFilter.LINK
        R.id.sharesReadOnly -> ShareFilter.READ_ONLY
        else -> null
    }

    @SuppressLint("InflateParams")
    private fun createActionsView(sharing: Sharing): View {
        // Inflated with no parent because the popup, not a container, hosts the view.
        val view = layoutInflater.inflate(R.layout.more_actions_layout, null)
        val navigationAction = view.findViewById<NavigationView>(ViewIds.actions)

        val context = navigationAction.context
        navigationAction.itemIconTintList = ColorStateList.valueOf(context.getColorCompat(R.color.action_normal_green))

        (navigationAction.getChildAt(0) as? NavigationMenuView)?.overScrollMode = View.OVER_SCROLL_NEVER

        val header = navigationAction.inflateHeaderView(R.layout.more_actions_header)
        header.bindShare(sharing)

        navigationAction.inflateMenu(R.menu.share_action_menu)
        // Stored before refreshActionItems, which looks the menu up by share id and would return
        // early otherwise.
        menusByShareId[sharing.id] = navigationAction.menu!!

        this.refreshActionItems(sharing)
        return view
    }

    /**
     * Syncs the popup items with the share's state. The copy-link item shows only for an active
     * share in LINK mode with a non-blank link. Items without a Checkable action view close the
     * popup on tap, while the activate toggle leaves it open.
     */
    private fun refreshActionItems(sharing: Sharing) {
        val found = menusByShareId[sharing.id] ?: return
        for (i in 0 until found.size()) {
            val item = found.getItem(i)
            when (item.itemId) {
                R.id.share_action_activate -> {
                    item.actionView?.also { view ->
                        (view as? Checkable)?.isChecked = sharing.isActive
                        // The toggle ignores direct taps, so the state changes only through the
                        // menu item listener and is reset here from sharing.isActive.
                        view.isClickable = false
                    }
                }
                R.id.share_action_copy_link -> item.isVisible = sharing.isActive && sharing.mode == SharingMode.LINK && !(sharing.link.isNullOrBlank())
            }
            item.setOnMenuItemClickListener { menuItem ->
                if (menuItem.actionView !is Checkable) {
                    this.actionsPopup?.dismiss()
                }
                when (menuItem.itemId) {
                    R.id.share_action_activate -> {
                        // Stays disabled until the presenter answers through removeSharing,
                        // showMessage or onDismissed. The requested state is the inverse of the
                        // toggle's current check, so a checked toggle asks to disable.
                        menuItem.isEnabled = false
                        val view = menuItem.actionView
                        this.presenter.setSharingEnabled(sharing, !((view as Checkable).isChecked))
                    }

                    R.id.share_action_copy_link -> {
                        val context = context.required()
                        copyToClipboard(context, sharing.link)
                        val toast = Toast.makeText(
                            requireActivity(),
                            R.string.copied_to_clipboard,
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                }
                // Every item click is reported as consumed.
                true
            }
        }
    }

    override fun showSharingPage(list: PagedList<SectionableShare>) {
        this.adapter.submitList(list)
        // Each new page also refreshes the toolbar filter icon.
        updateFilterIcon()
    }

    override fun showSharingInfo(state: NetworkState) {
        adapter.setNetworkState(state)
    }

    override fun setLoading(visible: Boolean) {
        // The flag passed in chooses between the applied and the empty filter icon.
        filterApplied = visible
        updateFilterIcon()
    }

    override fun expand() {
        // For example, with 0 items the progress bar shows and the swipe indicator stops; with 12
        // items the progress bar hides and the swipe indicator spins.
        val expanded = adapter.itemCount == 0
        // A first load shows the progress bar, a reload the swipe indicator
        requireView().findViewById<ProgressBar>(ViewIds.progress)!!.visibility = if (expanded) View.VISIBLE else View.GONE
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)!!.isRefreshing = !expanded
    }

    /**
     * The tag check keeps a second dialog from stacking on one already shown. A null newInstance
     * falls back to the no-argument constructor.
     */
    override fun showSharing(sharing: Sharing) {
        val fm = childFragmentManager
        val fragment = ReactivateSharingDialogFragment.newInstance(sharing)
        val tag = ReactivateSharingDialogFragment::class.java.name
        if (fm.findFragmentByTag(tag) == null) {
            (fragment ?: ReactivateSharingDialogFragment::class.java.getConstructor().newInstance()).show(fm, tag)
        }
    }

    override fun setRefreshing(visible: Boolean) {
        filterVisible = visible
        updateFilterIcon()
    }

    override fun showMessage(message: String?) {
        // The message is used as the share id whose activate item is re-enabled, and a null value
        // throws at the not-null assertion. The toast shows a fixed network error, not the message
        // text.
        setActivateEnabled(message!!, true)
        val toast = Toast.makeText(
            requireActivity(),
            R.string.err_default_network,
            Toast.LENGTH_SHORT
        )
        toast.show()
    }

    override fun collapse() {
        requireView().findViewById<ProgressBar>(ViewIds.progress)!!.visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)!!.isRefreshing = false
    }

    override fun removeSharing(sharing: Sharing) {
        // Passes the updated share to the adapter, then re-enables and resyncs the open popup's
        // items, so the toggle and copy-link visibility follow the new isActive.
        adapter.updateSharing(sharing)
        setActivateEnabled(sharing.id, true)
        refreshActionItems(sharing)
    }

    /**
     * If a filter popup is already showing, nothing happens. The anchor is looked up in the
     * activity, and if it is absent no popup appears. enabledShares must be non-null or the loop
     * throws. Items whose filter is not in enabledShares are hidden, and the item equal to
     * selectedShares starts checked.
     */
    @SuppressLint("RestrictedApi")
    override fun showFilters(
        enabledShares: Set<ShareFilter?>?,
        selectedShares: ShareFilter?
    ) {
        filterPopup?.takeIf { it.isShowing } ?: run {
            val parent = activity
            if (parent != null) {
                val filterAnchor = parent.findViewById<View?>(R.id.shareFilter)
                if (filterAnchor != null) {
                    val filterPopupMenuContext = context.required()
                    val newMenu = PopupMenu(filterPopupMenuContext, filterAnchor)
                    newMenu.inflate(R.menu.share_filter_menu)
                    val menu = newMenu.menu
                    for (i in 0 until menu.size()) {
                        val menuItem = menu.getItem(i)
                        menuItem.isVisible = enabledShares!!.contains(menuItem.toShareFilter())
                        // Tints each filter icon gray
                        val originalDrawable = menuItem.icon.mutate()
                        originalDrawable.setColorFilter(-7829368, PorterDuff.Mode.SRC_ATOP)
                        menuItem.icon = originalDrawable
                        menuItem.isChecked = menuItem.toShareFilter() == selectedShares
                    }
                    // Single-choice toggle: the clicked item flips and every other item is
                    // unchecked. For example, with LINK checked, tapping LINK unchecks it and
                    // applies null; tapping EMAIL checks EMAIL, clears LINK and applies EMAIL.
                    newMenu.setOnMenuItemClickListener { menuItemClicked ->
                        menuItemClicked.isChecked = !menuItemClicked.isChecked
                        val filter = menuItemClicked.toShareFilter()
                        val filterMenu = newMenu.menu
                        for (i in 0 until filterMenu.size()) {
                            val otherItem = filterMenu.getItem(i)
                            if (otherItem.toShareFilter() != filter) {
                                otherItem.isChecked = false
                            }
                        }

                        presenter.applyFilter(if (menuItemClicked.isChecked) filter else null)
                        false
                    }
                    // Shown through MenuPopupHelper rather than PopupMenu.show so setForceShowIcon
                    // can display the icons; this is the restricted API the annotation suppresses.
                    filterPopup = MenuPopupHelper(filterPopupMenuContext, newMenu.menu as MenuBuilder, filterAnchor)
                        .apply {
                            setForceShowIcon(true)
                            show()
                        }
                }
            }
        }
    }

    /**
     * Fills the popup header: a null or blank subject falls back to the share's type name, and the
     * info button is hidden.
     */
    private fun View.bindShare(share: Sharing) {
        ItemImageBinder.bindSharingImage(findViewById<OverlayImageView>(ViewIds.typeIcon)!!, share)

        if (share.subject.isNullOrBlank()) {
            findViewById<TextView>(ViewIds.nameTextView)!!.textResource = getTypeName(share)
        }else{
            findViewById<TextView>(ViewIds.nameTextView)!!.text = share.subject
        }
        findViewById<ImageButton>(ViewIds.infoButton)!!.visibility = View.GONE
    }

    /**
     * Every tap builds a new action view and popup, and actionsPopup keeps only the latest one.
     * Dismissing it removes the share's menu, so later callbacks for that share do nothing.
     */
    override fun onShareClick(view: View, sharing: Sharing) {
        val actionsView = createActionsView(sharing)

        actionsPopup = AnchorPopup(actionsView).apply {
            setDismissCallback(object : AnchorPopup.DismissCallback {
                override fun onDismiss() {
                    menusByShareId.remove(sharing.id)
                }
            })
        }.also { popup ->
            popup.show(view)
        }
    }

    /**
     * Passes the chosen date along with the share to the presenter.
     */
    override fun onReactivate(sharing: Sharing, date: ZonedDateTime) {
        presenter.showSharingDetails(sharing, date)
    }

    /**
     * Does nothing when no action popup is open for this share.
     */
    private fun setActivateEnabled(shareId: String, enabled: Boolean) {
        menusByShareId[shareId]?.findItem(R.id.share_action_activate)?.isEnabled = enabled
    }
}
