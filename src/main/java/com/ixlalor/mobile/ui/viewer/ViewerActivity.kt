/*
 * Shows one item's preview, using the selected item, an optional preview and an open-with flag
 * taken from the launching intent, and asks the presenter for the preview on every start. The
 * show, open and update overrides switch between the download panel and the viewer frame. They
 * also send PDFs to PDFViewerActivity, or pass a local file to another app through FileProvider.
 * viewerState records which fallback screen was last shown; it is kept across recreation and
 * checked on back press. Item details live in an end-side drawer that stays locked except while
 * open, and the details fragment is removed whenever the drawer closes.
 */
package com.ixlalor.mobile.ui.viewer

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.BasePresenterActivity
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.entities.ViewerType
import com.ixlalor.mobile.entities.extension
import com.ixlalor.mobile.item.details.ItemDetailsFragment
import com.ixlalor.mobile.item.details.TagItemView
import com.ixlalor.mobile.ui.common.DownloadView
import com.ixlalor.mobile.ui.viewer.pdf.PDFViewerActivity
import com.ixlalor.mobile.util.promptAppDownload
import com.ixlalor.mobile.util.removeFragment
import com.ixlalor.mobile.util.replaceFragment
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import java.io.File
import org.jetbrains.anko.alert
import org.jetbrains.anko.progressDialog

class ViewerActivity : BasePresenterActivity<ViewerView, ViewerPresenter>(), ViewerPresenter, TagItemView {

    /**
     * Extra and saved-state keys; only KEY_SELECTED_ITEM is visible outside the class, and
     * onCreate throws when the intent lacks it.
     */
    companion object {
        const val KEY_SELECTED_ITEM = "KEY_SELECTED_ITEM"
        private const val KEY_PARENT_ITEM = "KEY_PARENT_ITEM"
        private const val KEY_SELECTED_PREVIEW = "KEY_SELECTED_PREVIEW"
        private const val KEY_OPEN_WITH = "KEY_OPEN_WITH"
        private const val KEY_VIEWER_STATE = "KEY_VIEWER_STATE"
    }

    /**
     * Null means none of these screens has been shown, which is the case on a fresh launch.
     */
    enum class ViewerState {
        DOWNLOAD,
        UNABLE_TO_OPEN,
        RESTRICTED_ACCESS
    }

    /**
     * Assigned in onCreate from the required extra, so it must not be read before onCreate runs.
     */
    private lateinit var selectedItem: Item
    /**
     * Optional preview from the intent; a null value is passed to the presenter as it is.
     */
    private var preview: Preview? = null
    /**
     * False when the intent has no open-with extra.
     */
    private var openWith: Boolean = false
    private var viewerState: ViewerState? = null
    /**
     * Null until showOpeningProgress first runs; before then hideOpeningProgress does nothing.
     */
    private var progressDialog: ProgressDialog? = null

    override fun createPresenterProvider(): PresenterHolder<ViewerView> {
        // The cast requires the application object to be a PostFilesApplication, otherwise a
        // ClassCastException is thrown.
        val application = applicationContext as PostFilesApplication
        val dependencies = ViewerDependenciesImpl(application.userSessionManager)
        return ViewerPresenterFactory(dependencies)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        // The up arrow's android.R.id.home selection is routed to onBackPressed in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar).apply {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupDrawer() {
        // The item details drawer stays locked closed until it is opened explicitly
        findViewById<DrawerLayout>(ViewIds.drawerLayoutViewer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
        findViewById<DrawerLayout>(ViewIds.drawerLayoutViewer).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            // Relocking means the drawer can only be opened again through refresh, and removing
            // the fragment means showItem must supply fresh details each time.
            override fun onDrawerClosed(drawerView: View) {
                findViewById<DrawerLayout>(ViewIds.drawerLayoutViewer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
                hideItemDetails()
            }

            // Unlocked while open so the user can swipe it shut; the check limits this to the
            // end-side drawer actually being open.
            override fun onDrawerOpened(drawerView: View) {
                if (findViewById<DrawerLayout>(ViewIds.drawerLayoutViewer).isDrawerOpen(GravityCompat.END)) {
                    findViewById<DrawerLayout>(ViewIds.drawerLayoutViewer).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.viewer_activity)
        // The result is OK from the start, so every way of leaving reports RESULT_OK.
        setResult(Activity.RESULT_OK)
        // Checked before toolbar and drawer setup, so a launch without the item fails at once with
        // IllegalArgumentException.
        if (!intent.hasExtra(KEY_SELECTED_ITEM)) {
            throw IllegalArgumentException("Argument '$KEY_SELECTED_ITEM' is missing")
        }

        setupToolbar()
        setupDrawer()

        selectedItem = intent.getParcelableExtra(KEY_SELECTED_ITEM)
        if (intent.hasExtra(KEY_PARENT_ITEM)) {
            intent.getParcelableExtra<Item>(KEY_PARENT_ITEM)
        }

        preview = intent.getParcelableExtra(KEY_SELECTED_PREVIEW)
        openWith = intent.getBooleanExtra(KEY_OPEN_WITH, false)
        title = selectedItem.name

        // Only a recreated activity restores viewerState; a fresh launch leaves it null.
        savedInstanceState?.let {
            viewerState = it.getSerializable(KEY_VIEWER_STATE) as ViewerState?
        }

        val downloadView = findViewById<DownloadView>(ViewIds.downloadView)
        val buttonRetry = downloadView.findViewById<Button>(ViewIds.buttonRetry)
        // Retry repeats the request that onStart makes, with the same item id, preview and
        // openWith.
        buttonRetry.setOnClickListener(FunctionClickListener {
            presenter.showPreviewUrl(selectedItem.id, preview, openWith)
        })
        val buttonOpenLocally = downloadView.findViewById<Button>(ViewIds.buttonOpenLocally)
        buttonOpenLocally.setOnClickListener(FunctionClickListener {
            presenter.onPreviewLoaded(selectedItem, preview, false)
        })
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from another app, so the preview is requested
        // again each time the activity becomes visible.
        presenter.showPreviewUrl(selectedItem.id, preview, openWith)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only viewerState is saved; the item, preview and flag are read from the intent again in
        // onCreate.
        outState.putSerializable(KEY_VIEWER_STATE, viewerState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.viewer_menu, menu)
        // mutate gives this icon its own drawable state, so the white SRC_ATOP tint does not carry
        // over to other uses of the same drawable; a missing icon skips the tint.
        menu.findItem(R.id.actionItemInformation).icon?.mutate()?.setColorFilter(0xFFFFFFFF.toInt(), PorterDuff.Mode.SRC_ATOP)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Sets RESULT_OK again before teardown, the same result set in onCreate.
        setResult(Activity.RESULT_OK)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.actionItemInformation -> {
                // Puts fresh details in the panel before the drawer opens, because closing the
                // drawer removes the previous fragment.
                showItem(selectedItem)
                refresh()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // In the download state the presenter is told to show the item first; the drawer check
        // below still runs afterwards, so back then either closes the drawer or leaves the
        // activity.
        if (viewerState == ViewerState.DOWNLOAD) {
            presenter.showItem(selectedItem, preview)
        }
        if (findViewById<DrawerLayout>(ViewIds.drawerLayoutViewer).isDrawerOpen(GravityCompat.END)) {
            findViewById<DrawerLayout>(ViewIds.drawerLayoutViewer).closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    override fun showNotEnoughSpaceToOpen() {
        alert(R.string.err_not_enough_available_space_to_open) {
            // The only button has an empty handler, so it just dismisses the alert.
            positiveButton(android.R.string.yes) { }
        }.show()
    }

    override fun showRestrictedAccess() {
        viewerState = ViewerState.RESTRICTED_ACCESS
        // Replaces whatever fills frameViewer; viewerState is set so that saved state records the
        // restricted screen.
        supportFragmentManager.replaceFragment(R.id.frameViewer, RestrictedAccessViewerFragment())
    }

    override fun showNotEnoughSpaceToDownload() {
        alert(R.string.err_not_enough_available_space_to_download) {
            positiveButton(android.R.string.yes) { }
        }.show()
    }

    override fun showViewerFrame() {
        // This method and showDownloadView set the same two views, so after either call exactly
        // one of the download panel and the viewer frame is visible.
        findViewById<FrameLayout>(ViewIds.downloadView).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.frameViewer).visibility = View.VISIBLE
    }

    override fun showItem(item: Item) {
        // Replaces any earlier details fragment; the drawer itself is opened separately by
        // refresh.
        supportFragmentManager.replaceFragment(R.id.itemDetailsPanel, ItemDetailsFragment.Factory.create(item))
    }

    override fun showCanceledAndFinish() {
        Toast.makeText(this, R.string.operation_canceled, Toast.LENGTH_SHORT).show()
        // Leaving here still reports RESULT_OK, as set in onCreate.
        finish()
    }

    override fun showLoading() {
        // Only changes the download view's state; showDownloadView controls whether it is visible.
        findViewById<DownloadView>(ViewIds.downloadView).setState(DownloadView.State.DOWNLOAD_FILE_LOCALLY)
    }

    override fun showDownloadFailed() {
        Toast.makeText(this, R.string.err_download_failed, Toast.LENGTH_SHORT).show()
        findViewById<DownloadView>(ViewIds.downloadView).setState(DownloadView.State.DOWNLOAD_FAILED)
    }

    override fun updateProgress(percent: Long, done: Long, total: Long) {
        findViewById<DownloadView>(ViewIds.downloadView).setState(DownloadView.State.DOWNLOAD_IN_PROGRESS)
        // The percentage comes from the byte counts, e.g. done 512 and total 2048 give 512f / 2048
        // * 100 = 25, and float division keeps fractions from truncating to zero before scaling.
        findViewById<DownloadView>(ViewIds.downloadView).updateProgress((done.toFloat() / total * 100).toLong(), done, total)
    }

    override fun showOpeningProgress() {
        // The dialog is kept so hideOpeningProgress can dismiss it. Cancelling it tells the presenter
        // to showEmpty.
        progressDialog = progressDialog(R.string.opening_in_progress) {
            setOnCancelListener {
                presenter.showEmpty()
            }
        }
    }

    override fun hideOpeningProgress() {
        progressDialog?.dismiss()
    }

    override fun showDownloadView() {
        // Records the download state that onBackPressed checks, then hides the viewer frame and
        // shows the download panel.
        viewerState = ViewerState.DOWNLOAD
        findViewById<FrameLayout>(ViewIds.frameViewer).visibility = View.GONE
        findViewById<DownloadView>(ViewIds.downloadView).visibility = View.VISIBLE
    }

    override fun openItem(item: Item, preview: Preview?) {
        // A PDF is handed to the dedicated viewer and this activity is finished, so back from the
        // PDF viewer does not return here; every other type gets the unsupported screen.
        when (ViewerType.forResource(item, preview)) {
            ViewerType.PDF -> {
                finish()
                startActivity(PDFViewerActivity.createIntent(this, item, preview))
            }
            else -> {
                viewerState = ViewerState.UNABLE_TO_OPEN
                supportFragmentManager.replaceFragment(R.id.frameViewer, UnsupportedTypeViewerFragment())
            }
        }
    }

    override fun openFile(file: File) {
        try {
            // getUriForFile throws IllegalArgumentException, which is not caught here, when the
            // file is outside the paths configured for this authority.
            val uri = FileProvider.getUriForFile(this, "com.ixlalor.malakoff.mytransfert.FileProvider", file)
            // A missing extension or one with no known MIME type throws ActivityNotFoundException,
            // so both cases take the same catch path as having no app for the intent.
            selectedItem.extension?.apply {
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(this) ?: throw ActivityNotFoundException("Unable to handle file type")
                val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                    // Grants the receiving app temporary read access to the content URI.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    setDataAndType(uri, mimeType)
                }
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // type, so finish only runs after a successful hand-off.
                startActivity(viewIntent)
                finish()
            } ?: throw ActivityNotFoundException("Unable to handle file type")
        } catch (e: ActivityNotFoundException) {
            // With a known extension the user is prompted to get an app for it; without one a
            // toast is shown.
            selectedItem.extension?.apply {
                promptAppDownload(this@ViewerActivity, this)
            } ?: Toast.makeText(this, R.string.err_unsupported_file_preview, Toast.LENGTH_SHORT).show()
            viewerState = ViewerState.UNABLE_TO_OPEN
            // The viewer frame is made visible first, because the download panel may still be the
            // one showing.
            showViewerFrame()
            supportFragmentManager.replaceFragment(R.id.frameViewer, UnsupportedTypeViewerFragment())
        }
    }

    fun hideItemDetails() {
        // Does nothing when the panel holds no fragment.
        supportFragmentManager.findFragmentById(R.id.itemDetailsPanel)?.let {
            supportFragmentManager.removeFragment(it)
        }
    }

    override fun refresh() {
        // Opening the end drawer triggers the listener that unlocks it; this is how the details
        // from showItem become visible.
        findViewById<DrawerLayout>(ViewIds.drawerLayoutViewer).openDrawer(GravityCompat.END)
    }

}
