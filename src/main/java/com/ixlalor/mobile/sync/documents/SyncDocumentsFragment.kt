/*
 * Shows a file explorer rooted at the "in_sync" item, with a toolbar retry action driven by two
 * flags from the presenter. onCreate restores the saved item hierarchy. On a first creation,
 * onActivityCreated adds the root, sets the title, installs the first page and inflates the menu.
 * showSyncEnabled and showNotifications each store a flag and call showOverlayFragment, and a
 * retry tap sends isOnMobileData to presenter.showSyncEnabled, whose outcome comes back through
 * these callbacks.
 */
package com.ixlalor.mobile.sync.documents

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.screens.documents.explorer.base.BaseFileExplorerFragment
import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerPageFragment
import com.ixlalor.mobile.ui.fileexplorer.SelectionState
import com.ixlalor.mobile.util.Transition
import com.ixlalor.mobile.util.replaceFragment
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.isOnMobileData
import com.ixlalor.mobile.util.required
import com.ixlalor.mobile.util.AnalyticsTracker
import com.ixlalor.pelteto.entities.Item
import org.jetbrains.anko.dip

class SyncDocumentsFragment : BaseFileExplorerFragment<SettingsResultView, SettingsView>(),
        SettingsResultView, FileExplorerPageFragment.Listener {

    companion object {
        private const val KEY_HIERARCHY: String = "KEY_HIERARCHY"
    }

    /**
     * Null until onUpdateToolbar inflates the menu, so flags that arrive earlier are only stored
     * and get applied on the next showOverlayFragment call.
     */
    private var retryItem: MenuItem? = null
    /**
     * Set by showSyncEnabled and showNotifications respectively; both start false, so the retry
     * item starts hidden with no spinner.
     */
    private var loading = false
    private var hasItems = false

    /**
     * last() throws on an empty list, so itemHierarchy must hold the root before this is read; b
     * or c fills it.
     */
    override fun getCurrentDirectory(): Item =
        itemHierarchy.last()

    override fun createPresenterFactory(): PresenterHolder<SettingsView> {
        // The data provider is built from the application's session manager and this fragment's
        // itemSelector, passed as its SelectionState.
        return SyncPresenterFactory(context.required(), (context.required().applicationContext as PostFilesApplication).userSessionManager, itemSelector)
    }

    public override fun showSettingsSaved() {
        // A null dialog shows nothing; otherwise the answer goes to presenter.showNotifications,
        // where true turns the sync toggler on.
        createMobileNetworkDialog(
                function = { presenter.showNotifications(it) }
        )?.show();
    }

    override fun onUpdateToolbar() {
        val toolbar = view!!.findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.synchronized_documents_menu);
        // The freshly inflated item has no spinner, so showOverlayFragment re-applies the stored
        // loading and hasItems flags to it.
        retryItem = toolbar.menu?.findItem(R.id.retry_synchronization)
        showOverlayFragment()
        toolbar.setOnMenuItemClickListener(SyncMenuClickListener(toolbar, this))
    }

    override fun onUpdateTitle() {
        val toolbar = view!!.findViewById<Toolbar>(ViewIds.toolbar)
        getCurrentDirectory().run {
            // The root is created with only an id, so it gets the offline label instead of its
            // name.
            toolbar.title = if (id == "in_sync") {
                getString(R.string.offline)
            } else {
                name
            }
            when {
                itemSelector.isSelectionMode() -> setCloseNavigation(toolbar)
                itemHierarchy.size > 1 -> setBackNavigation(toolbar)
                else -> clearNavigation(toolbar)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null) {
            val rootItem = Item().also {
                it.id = "in_sync"
            }
            // The root must be in itemHierarchy before onUpdateTitle runs, because that reads
            // getCurrentDirectory.
            itemHierarchy.add(rootItem)
            onUpdateTitle()
            FileExplorerPageFragment.newInstance(rootItem, R.layout.empty_view_synchro).let { page ->
                childFragmentManager.replaceFragment(R.id.fileExplorerPageContainer, page, Transition.NONE, true)
            }
            onUpdateToolbar()
        }
    }

    override fun showSyncEnabled(loading: Boolean) {
        this.loading = loading
        showOverlayFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.trackAction((context.required().applicationContext as PostFilesApplication), "SYNC_DOCUMENT_LIST")
        if (savedInstanceState != null) {
            // Restores the stack saved in onSaveInstanceState, so getCurrentDirectory and back
            // navigation work after recreation.
            itemHierarchy.addAll(savedInstanceState.getParcelableArrayList(KEY_HIERARCHY))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(KEY_HIERARCHY, itemHierarchy)
    }

    override fun showNotifications(hasItems: Boolean) {
        this.hasItems = hasItems
        showOverlayFragment()
    }

    // Swaps the retry action for a progress spinner while loading.
    private fun showOverlayFragment() {
        if (loading) {
            if (retryItem?.actionView == null) {
                retryItem?.let { item ->
                    val view = ProgressBar(context).apply {
                        setPadding(0, context.dip(18f), 0, context.dip(18f))
                        indeterminateDrawable.setColorFilter(context.getColorCompat(R.color.black), PorterDuff.Mode.SRC_IN)
                    }
                    item.actionView = view;
                }
            }
        } else {
            retryItem?.actionView = null
        }
        // Visibility follows hasItems alone, so with loading=true and hasItems=false the spinner
        // is attached but the whole item stays hidden.
        retryItem?.isVisible = hasItems
    }

    private class SyncPresenterFactory(private val context: Context, private val manager: UserSessionManager, private val dataSource: SelectionState) : PresenterHolder<SettingsView> {
        override fun getPresenter(): SyncDocumentsPresenterImpl {
            return SyncDocumentsPresenterImpl(SettingsDataProviderImpl(context, manager, dataSource))
        }
    }

    private class SyncMenuClickListener(private val toolbar: Toolbar, private val fragment: SyncDocumentsFragment) : Toolbar.OnMenuItemClickListener {

        override fun onMenuItemClick(item: MenuItem): Boolean {
            return if (item.itemId == R.id.retry_synchronization) {
                toolbar.context?.let { context ->
                    if (isNetworkConnected(context)) {
                        // The mobile-data flag becomes the presenter's loading argument; for
                        // example, on mobile data with the disallow-3G check true, the presenter
                        // shows the empty state.
                        fragment.presenter.showSyncEnabled(isOnMobileData(context))
                    } else {
                        Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                    }
                }
                // Only the retry item consumes the click, even when offline; every other item
                // returns false.
                true
            } else {
                false
            }
        }
    }
}
