/*
 * Main screen of a signed-in user. With no valid session it forwards to the login intent and
 * finishes. Otherwise it builds a MasterDetailController over five bottom-navigation pages: Home,
 * Files, Shares, Sync and More. On first creation it fills those pages, then selects Home and
 * applies any redirect extra, which onNewIntent also handles later. A HomePresenter, attached with
 * this activity as its HomeView, is told about connectivity changes between onStart and onStop.
 * The code and fingerprint dialogs shown for the preferences share one tag, which their callbacks
 * check before opening the settings.
 */
package com.ixlalor.mobile.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.fingerprint.unlock.FingerprintUnlockDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.AppFactory
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.account.AccountPreferenceFragment
import com.ixlalor.mobile.base.BaseActivity
import com.ixlalor.mobile.browse.actions.DashboardFragment
import com.ixlalor.mobile.contract.ConnectivityReceiver
import com.ixlalor.mobile.item.details.ItemDetailsFragment
import com.ixlalor.mobile.item.details.TagItemView
import com.ixlalor.mobile.entities.rootDir
import com.ixlalor.mobile.listeners.MenuItem2
import com.ixlalor.mobile.listeners.MoreFragment
import com.ixlalor.mobile.logout.LogoutFragment
import com.ixlalor.mobile.screens.documents.explorer.base.BaseFileExplorerFragment
import com.ixlalor.mobile.security.SecurityCodeDialogFragment
import com.ixlalor.mobile.share.list.SharesFragment
import com.ixlalor.mobile.sync.documents.SyncDocumentsFragment
import com.ixlalor.mobile.ui.fileexplorer.FileExplorerFragment
import com.ixlalor.mobile.ui.settings.preferences.SettingsFragment
import com.ixlalor.mobile.util.createMainIntent
import com.ixlalor.mobile.util.isOnMobileData
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.uicomponents.masterdetail.MasterDetailController

/**
 * Main screen: bottom navigation with the Home, Files and More tabs. Without a signed-in session
 * it sends the user to the login screen instead.
 */
class HomeActivity : BaseActivity(), HomeView, MoreFragment.MoreView,
        ConnectivityReceiver.ConnectivityListener, FingerprintUnlockDialog.UnlockListener,
        SecurityCodeDialogFragment.SecurityCodeListener, TagItemView {

    companion object {
        private const val EXTRA_REDIRECT = "redirect_to_fragment"
        private const val REDIRECT_NOTIFICATIONS = "notifications"
        private const val REDIRECT_SYNC = "sync"
        /**
         * Tag shared by the code and fingerprint dialogs that guard the preferences.
         * switchToSecurityCode and onCodeSubmitted look it up to tell these dialogs apart from the
         * plain unlock prompts, which are tagged with their class names.
         */
        private const val TAG_PREFERENCES_CODE = "preferences_security_code"

        /** Value of the "redirect_to_fragment" extra that opens the share-event notifications. */
        @JvmStatic
        fun getNotificationFragmentName(): String = REDIRECT_NOTIFICATIONS

        /** Value of the "redirect_to_fragment" extra that opens the files being synced. */
        @JvmStatic
        fun syncFragmentRedirect(): String = REDIRECT_SYNC
    }

    /**
     * Stays null until onCreate passes the session check, and remains null when the activity
     * forwards to login. Every use therefore goes through ?.
     */
    var masterDetailController: MasterDetailController? = null
        private set

    /**
     * Null when the activity forwarded to login, so onDestroy's ?. then destroys nothing.
     */
    private var presenter: HomePresenter? = null

    private val application: PostFilesApplication
        get() = applicationContext as PostFilesApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!application.userSessionManager.isSessionValid) {
            // No session: the login screen replaces this one.
            startActivity(createMainIntent(this).apply {
                // CLEAR_TASK takes effect only together with NEW_TASK. The pair empties the task,
                // so pressing back on login cannot return here.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            finish()
            // Returning skips the layout, the controller and the presenter for an activity that is
            // already finishing.
            return
        }
        setContentView(R.layout.activity_home)

        val container = findViewById<ViewGroup>(R.id.homeContainer)
        val controller = MasterDetailController(container, R.menu.home_bottom_navigation,
                // The controller shows the page; selecting the item again here would call this listener again.
                BottomNavigationView.OnNavigationItemSelectedListener { true })
        masterDetailController = controller
        controller.initialize(savedInstanceState)
        // Pages are added only on a fresh start. When the activity is recreated from saved state,
        // none of this runs, including the initial redirect.
        if (savedInstanceState == null) {
            controller.navigateTo(R.id.navHome, DashboardFragment(), false, allowCommitState = true)
            // listOfNotNull gives an empty list when the session has no user or no root dir,
            // rather than a list holding null.
            controller.navigateTo(R.id.navFiles, FileExplorerFragment.newInstance(listOfNotNull(application.userSessionManager.session.user?.rootDir), hasSortHeader = true), false, allowCommitState = true)
            controller.navigateTo(R.id.navShares, SharesFragment(), false, allowCommitState = true)
            controller.navigateTo(R.id.navSync, SyncDocumentsFragment(), false, allowCommitState = true)
            controller.navigateTo(R.id.navMore, MoreFragment(), false, allowCommitState = true)
            // After the pages above, which the controller puts in place on the pager's queue (each turns the pager to its tab).
            container.findViewById<View>(R.id.viewPager).post { controller.selectItem(R.id.navHome); handleRedirect(intent) }
        }

        // Created only after the session check has passed and the controller exists.
        presenter = AppFactory.createHomePresenter(this).also { it.attachView(this) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Runs for each new intent delivered to this running instance. Unlike the call in
        // onCreate, it does not depend on saved state.
        handleRedirect(intent)
    }

    private fun handleRedirect(intent: Intent?) {
        // A null intent or a missing or unknown extra matches no branch and changes nothing. For
        // example, "sync" selects the Sync tab.
        when (intent?.getStringExtra(EXTRA_REDIRECT)) {
            REDIRECT_NOTIFICATIONS -> masterDetailController?.selectItem(R.id.navHome)
            REDIRECT_SYNC -> masterDetailController?.selectItem(R.id.navSync)
        }
    }

    override fun onStart() {
        super.onStart()
        // Added here and removed in onStop, so connectivity changes reach the presenter only while
        // the activity is started.
        application.connectivityActionReceiver.addListener(this)
    }

    override fun onStop() {
        application.connectivityActionReceiver.removeListener(this)
        super.onStop()
    }

    override fun onDestroy() {
        // The presenter is destroyed before the activity's own teardown.
        presenter?.destroy()
        super.onDestroy()
    }

    /**
     * Example: on the Files tab with the list visible, the explorer handles back first. If it does
     * not return true, the controller is asked next, and only when that also declines does the
     * default back handling run.
     */
    override fun onBackPressed() {
        // The Files tab goes up one folder before the controller pops anything, unless the detail pane covers it.
        if ((masterDetailController?.masterFragment as? BaseFileExplorerFragment<*, *>)
                        ?.takeIf { findViewById<View>(R.id.containerRootMaster).visibility == View.VISIBLE }?.onBackPressed() != true &&
                masterDetailController?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun onConnectivityChanged(connected: Boolean) {
        // The presenter gets true only when connected and on mobile data. Over Wi-Fi it gets
        // false, and when disconnected the && skips isOnMobileData and passes false.
        presenter?.onMobileDataChanged(connected && isOnMobileData(this))
    }

    private fun showInMore(fragment: Fragment) {
        // Pushes the fragment onto the More tab, passing true where onCreate passed false when
        // filling the pages.
        masterDetailController?.navigateTo(R.id.navMore, fragment, true)
    }

    /* HomeView */

    override fun showBadge(count: Int) {
        // The count is shown as its decimal text on the Home item, and hideBadge removes it.
        masterDetailController?.setBadge(R.id.navHome, count.toString())
    }

    override fun hideBadge() {
        masterDetailController?.removeBadge(R.id.navHome)
    }

    override fun showMobileDataDisallowed() {
        Toast.makeText(this, R.string.err_mobile_data_disallowed, Toast.LENGTH_LONG).show()
    }

    override fun hideMobileDataDisallowed() {
        // The mobile-data warning is a toast, which goes away by itself.
    }

    override fun showPreferences() {
        // The More tab is selected first so the settings open on the tab being shown.
        masterDetailController?.selectItem(R.id.navMore)
        showInMore(SettingsFragment())
    }

    override fun showSecurityCodeUnlock() {
        // Shown under its class-name tag, not TAG_PREFERENCES_CODE, so submitting this prompt does
        // not open the settings in onCodeSubmitted.
        SecurityCodeDialogFragment.newInstance(false, false)
                .show(supportFragmentManager, SecurityCodeDialogFragment::class.java.name)
    }

    override fun showFingerprintUnlock() {
        FingerprintUnlockDialog.newInstance(false, false)
                .show(supportFragmentManager, FingerprintUnlockDialog::class.java.name)
    }

    /* TagItemView: the info button of an item's actions shows its details in the detail pane. */

    override fun showItem(item: Item) {
        // The details replace the detail container's child content and go on its back stack, so
        // back returns to what was shown before. If containerDetail holds no fragment, the chain
        // stops at null, yet the pane below is still made visible.
        supportFragmentManager.findFragmentById(R.id.containerDetail)?.childFragmentManager?.beginTransaction()
                ?.replace(R.id.contentDetail, ItemDetailsFragment.create(item))?.addToBackStack(null)?.commit()
        findViewById<View>(R.id.containerRootDetail).visibility = View.VISIBLE
        // One pane shows either the list or the details, as MasterDetailController does on restore.
        if (!resources.getBoolean(R.bool.ui_isTwoPaneLayout)) findViewById<View>(R.id.containerRootMaster).visibility = View.GONE
    }

    /**
     * Nothing to reload on this screen.
     */
    override fun refresh() = Unit

    /* FingerprintUnlockDialog.UnlockListener */

    override fun switchToSecurityCode() {
        // The fingerprint guarding the preferences falls back to the code guarding them.
        if (supportFragmentManager.findFragmentByTag(TAG_PREFERENCES_CODE) != null) onSecurityCodeRequired(MenuItem2.PREFERENCES) else showSecurityCodeUnlock()
    }

    /**
     * A cancelled prompt needs no action here.
     */
    override fun onCodeCancelled() = Unit

    /* SecurityCodeDialogFragment.SecurityCodeListener: the right code on the prompt guarding the preferences opens them. */

    override fun onCodeSubmitted() {
        // Only the prompt opened for the preferences carries this tag. Submitting the plain unlock
        // prompt therefore opens nothing.
        if (supportFragmentManager.findFragmentByTag(TAG_PREFERENCES_CODE) != null) {
            showInMore(SettingsFragment())
        }
    }

    /* MoreFragment.MoreView */

    override fun onDeveloperSettingsRequested() {
        val dialog = AppFactory.findOrCreateFragment(supportFragmentManager)
        // Showing a dialog that is already added fails, so a second request while it is open does
        // nothing.
        if (!dialog.isAdded) {
            dialog.show(supportFragmentManager, dialog.javaClass.name)
        }
    }

    override fun onLogout() {
        // A new logout dialog is created on each request, tagged with its class name.
        LogoutFragment.create().show(supportFragmentManager, LogoutFragment::class.java.name)
    }

    /**
     * Shown under TAG_PREFERENCES_CODE whatever item asked, which lets onCodeSubmitted open the
     * settings afterwards.
     */
    override fun onSecurityCodeRequired(item: MenuItem2) {
        // Preferences protected by the security code.
        SecurityCodeDialogFragment.newInstance(false, true)
                .show(supportFragmentManager, TAG_PREFERENCES_CODE)
    }

    /**
     * Uses the same tag as the code dialog, so switchToSecurityCode can fall back to the code
     * prompt for the preferences.
     */
    override fun onFingerprintRequired(item: MenuItem2) {
        // Preferences protected by the fingerprint.
        FingerprintUnlockDialog.newInstance(false, true)
                .show(supportFragmentManager, TAG_PREFERENCES_CODE)
    }

    /**
     * Items other than these four fall to else and do nothing here.
     */
    override fun onItemClick(item: MenuItem2) {
        when (item) {
            MenuItem2.MY_ACCOUNT -> showInMore(AccountPreferenceFragment())
            MenuItem2.CONTACTS -> showInMore(com.ixlalor.mobile.addressbook2.AddressBookFragment.newInstance(null))
            MenuItem2.GROUPS -> showInMore(com.ixlalor.mobile.groups2.AddressBookFragment())
            MenuItem2.PREFERENCES -> showInMore(SettingsFragment())
            else -> Unit
        }
    }

    override fun onHelp() {
        // Opens the quick-start address from resources in whichever app handles ACTION_VIEW.
        startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(getString(R.string.quick_start_url))))
    }
}
