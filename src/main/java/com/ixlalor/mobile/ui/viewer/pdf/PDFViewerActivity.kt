/*
 * Shows an item's PDF in an annotation-enabled viewer built on BasePdfViewerActivity, wrapping the
 * base layout in a drawer that holds the item's details panel. The document stream comes from the
 * session's storage manager, opening either the full item or the given preview. An
 * ItemActionPresenter attached in onCreate reports through onEnabledChanged whether download is
 * allowed, and until it does the more action opens no sheet. The more-actions bottom sheet
 * dispatches to print, download (behind the storage permission), page mode, summary and annotation
 * toggling. The chosen page mode is saved in the session key-value storage and restored on create.
 */
package com.ixlalor.mobile.ui.viewer.pdf

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.TooltipCompat
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout

import app.pdf.viewer.res.AnnotationRepository
import app.pdf.viewer.res.BasePdfViewerActivity
import app.pdf.viewer.res.UnsupportedSecurityException

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.BaseActivityDelegate
import com.ixlalor.mobile.item.details.ItemDetailsFragment
import com.ixlalor.mobile.entities.isPrintable
import com.ixlalor.mobile.ui.common.OverlayImageView
import com.ixlalor.mobile.util.handlePermissionResult
import com.ixlalor.mobile.util.hasPermission
import com.ixlalor.mobile.util.replaceFragment
import com.ixlalor.mobile.util.setWindowWidth
import com.ixlalor.pdfkit.internal.ui.pagemode.PageModeDialog
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import com.ixlalor.uicomponents.stateviewhelper.EmptyView
import com.soldebex.pdf.PDFViewCtrl

import java.io.InputStream

import org.jetbrains.anko.dip
import org.jetbrains.anko.intentFor

class PDFViewerActivity : BasePdfViewerActivity(), ViewerStateListener {
    companion object {
        private const val KEY_ITEM = "KEY_ITEM"
        private const val KEY_PREVIEW = "KEY_PREVIEW"
        private const val KEY_PAGE_PRESENTATION_MODE = "KEY_PAGE_PRESENTATION_MODE"
        /**
         * Request code used by downloadWithPermission and matched again in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_WRITE_STORAGE_PERMISSION = 42

        /**
         * The preview extra is added only when a preview is given, so streamProvider later reads
         * null and opens the full item.
         */
        fun createIntent(context: Context, item: Item, preview: Preview?): Intent {
            return if (preview == null) {
                context.intentFor<PDFViewerActivity>(KEY_ITEM to item)
            } else {
                context.intentFor<PDFViewerActivity>(KEY_ITEM to item, KEY_PREVIEW to preview)
            }
        }
    }

    /**
     * Read lazily from the launch intent and dereferenced without null checks everywhere, so the
     * activity must be started with the KEY_ITEM extra, as createIntent does.
     */
    private val item by lazy { intent.getParcelableExtra<Item>(KEY_ITEM) }
    /**
     * Both lateinit fields are assigned in onCreate; onStart, onStop, onDestroy and the permission
     * callback use them, so they rely on onCreate having run.
     */
    private lateinit var baseActivityDelegate: BaseActivityDelegate
    private lateinit var presenter: PdfView
    /**
     * Null until the presenter first calls onEnabledChanged; null blocks the more-actions sheet,
     * true shows the download entry and false hides it.
     */
    private var downloadAllowed: Boolean? = null
    private var isContentReady = false

    /**
     * Handed to the base viewer as inputStreamProvider; the preview extra is reread on each call,
     * picking the preview stream when present and the full item stream otherwise.
     */
    private val streamProvider: () -> InputStream = {
        val preview = intent.getParcelableExtra<Preview>(KEY_PREVIEW)
        if (preview == null) {
            (applicationContext as PostFilesApplication).userSessionManager.session.managersContainer.storageManager.openStream(item)
        } else {
            (applicationContext as PostFilesApplication).userSessionManager.session.managersContainer.storageManager.openPreviewStream(item, preview)
        }
    }

    override val isAnnotationMode = true
    override val inputStreamProvider = streamProvider
    override val documentKey
        get() = item.id
    override val pdfKit: AnnotationRepository
        get() = (applicationContext as PostFilesApplication).userSessionManager.session.pdfKit
    override val printTitle
        get() = item.name
    override val isStatusIndicatorVisible
        get() = isContentReady

    /**
     * isContentReady is set before calling super, so any read of isStatusIndicatorVisible during
     * the base handling already returns true.
     */
    override fun onDocumentLoaded() {
        isContentReady = true
        super.onDocumentLoaded()
        // Views are looked up with nullable types and safe calls, so a missing view makes the
        // toggle a no-op rather than a crash.
        findViewById<EmptyView?>(ViewIds.emptyView)?.visibility = View.GONE
        findViewById<ProgressBar?>(ViewIds.progressBar)?.visibility = View.GONE
    }

    override fun showLoadingStatus() {
        super.showLoadingStatus()
        findViewById<EmptyView?>(ViewIds.emptyView)?.visibility = View.GONE
        findViewById<ProgressBar?>(ViewIds.progressBar)?.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The delegate sees results only after the base class has handled them.
        baseActivityDelegate.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back first closes the end-side details drawer if it is open; only with it closed does back
     * fall through to the default handling.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawerLayout)
        when {
            drawerLayout.isDrawerOpen(Gravity.END) -> drawerLayout.closeDrawers()
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        baseActivityDelegate = BaseActivityDelegate(this)
        baseActivityDelegate.onCreate(bundle)
        title = item.name
        val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawerLayout)
        // The drawer starts locked closed so it cannot be swiped open; openDetailsPanel opens it
        // in code and DrawerCallback unlocks it while it is open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
        drawerLayout.addDrawerListener(DrawerCallback(drawerLayout))
        supportFragmentManager.replaceFragment(R.id.itemDetailsPanel, ItemDetailsFragment.Factory.create(item))
        val dataSource = ViewerDataSourceImpl((applicationContext as PostFilesApplication).userSessionManager)
        presenter = ItemActionPresenter(item, dataSource)
        // Attaching this activity as the view is how onEnabledChanged gets called; it is detached
        // again in onDestroy.
        presenter.attachView(this)
        // Restores the saved page mode, or SINGLE_CONT when nothing was stored.
        pagePresentationMode = loadPageMode()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pdf_viewer_menu, menu)
        val moreItem = menu.findItem(R.id.actionMore)
        val icon = moreItem.icon
        // mutate() gives this icon its own drawable state, so the white filter does not spread to
        // other users of the same drawable resource.
        icon?.mutate()?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        baseActivityDelegate.onDestroy()
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The sheet opens only once a document is loaded and the presenter has reported download
        // permission; otherwise the tap just goes to the base handling.
        if (item.itemId == R.id.actionMore && hasDocument && downloadAllowed != null) {
            setupControls()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Only the storage request is handled; the lambda given to handlePermissionResult
            // retries through presenter.refresh, the same call downloadWithPermission makes when
            // permission is already held.
            REQUEST_WRITE_STORAGE_PERMISSION -> handlePermissionResult(this, grantResults, WRITE_EXTERNAL_STORAGE, R.string.storage_permission_refused, R.string.go_to_app_settings) {
                presenter.refresh()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration here is undone in onStop, keeping delegate and presenter active only while
        // the activity is started.
        baseActivityDelegate.register()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        baseActivityDelegate.unregister()
        presenter.onStop()
    }

    /**
     * Whatever layout the base class sets is placed inside this activity's frame: the wrapper
     * layout is set first, then the requested layout is inflated into its viewerContent container.
     */
    override fun setContentView(layoutResId: Int) {
        super.setContentView(R.layout.pdf_viewer_activity)
        layoutInflater.inflate(layoutResId, findViewById<FrameLayout>(ViewIds.viewerContent))
    }

    override fun onOpenError(error: Throwable) {
        super.onOpenError(error)

        // An UnsupportedSecurityException gets the protected-file message; any other error gets
        // the generic cannot-view text.
        findViewById<EmptyView?>(ViewIds.emptyView)?.textResource = (when (error) {
            is UnsupportedSecurityException -> R.string.err_protected_file
            else -> R.string.err_cannot_view_file
        })

        findViewById<EmptyView?>(ViewIds.emptyView)?.visibility = View.VISIBLE
        findViewById<ProgressBar?>(ViewIds.progressBar)?.visibility = View.GONE
    }

    private fun setupControls() {
        // A fresh sheet is built on each call, so header, entry visibility and the toggle reflect
        // the item, downloadAllowed and annotation visibility at that moment.
        val bottomSheetDialog = BottomSheetDialog(this)
        val contentView = layoutInflater.inflate(R.layout.more_actions_layout, null)
        val navigationView = contentView.findViewById<NavigationView>(ViewIds.actions)

        val headerView = navigationView.inflateHeaderView(R.layout.more_actions_header)
        val iconView = headerView.findViewById<OverlayImageView>(ViewIds.typeIcon)
        iconView.setImageResource(R.drawable.ic_pdf_24dp)

        val nameTextView = headerView.findViewById<TextView>(ViewIds.nameTextView)
        nameTextView.text = item.name

        val infoButton = headerView.findViewById<ImageButton>(ViewIds.infoButton)
        TooltipCompat.setTooltipText(infoButton, getString(R.string.information))
        // Dismisses the sheet before opening the details drawer.
        infoButton.setOnClickListener(FunctionClickListener {
            bottomSheetDialog.dismiss()
            openDetailsPanel()
        })

        navigationView.inflateMenu(R.menu.pdf_viewer_more_actions_menu)

        val menu = navigationView.menu
        val printItem = menu.findItem(R.id.actionItemPrint)
        // Print shows only for printable items; download shows only when downloadAllowed is
        // exactly true, so null or false hides it.
        printItem.isVisible = item.isPrintable

        val downloadItem = menu.findItem(R.id.actionItemDownload)
        downloadItem.isVisible = downloadAllowed == true

        menu.findItem(R.id.actionPageMode).setIcon(pageIconRes)

        val menuItemToggleVisibility = menu.findItem(R.id.actionToggleAnnotationVisibility)
        val toggleView = menuItemToggleVisibility.actionView
        (toggleView as Checkable).isChecked = areAnnotationsVisible
        toggleView.isClickable = false

        navigationView.setNavigationItemSelectedListener(MoreActionsListener(bottomSheetDialog, this))

        bottomSheetDialog.setContentView(contentView)

        (contentView.parent as View).run {
            // contentView has a parent only after setContentView, which is why this follows it;
            // the parent is the sheet container whose behavior gets a 480dp peek height.
            BottomSheetBehavior.from(this).setPeekHeight(this@PDFViewerActivity.dip(480))
        }

        bottomSheetDialog.show()

        // On screens flagged isSw600dp the dialog window is narrowed to 500dp once it is shown.
        if (this.resources.getBoolean(R.bool.isSw600dp)) {
            bottomSheetDialog.window?.run {
                setWindowWidth(dip(500))
            }
        }
    }

    private fun openDetailsPanel() {
        findViewById<DrawerLayout>(ViewIds.drawerLayout).openDrawer(Gravity.END)
    }

    /**
     * With the permission already granted the download starts at once through presenter.refresh;
     * otherwise the outcome arrives in onRequestPermissionsResult.
     */
    private fun downloadWithPermission() {
        if (hasPermission(this, WRITE_EXTERNAL_STORAGE)) {
            presenter.refresh()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_STORAGE_PERMISSION)
        }
    }

    /**
     * Every selection dismisses the sheet first and returns true, including ids the when does not
     * match.
     */
    private class MoreActionsListener(private val dialog: BottomSheetDialog, private val activity: PDFViewerActivity) : NavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            dialog.dismiss()
            when (item.itemId) {
                R.id.actionItemPrint -> activity.showPrintOptions()
                R.id.actionItemDownload -> activity.downloadWithPermission()
                // The page mode is saved only when the dialog reports a selection, storing the
                // activity's pagePresentationMode as it stands then.
                R.id.actionPageMode -> activity.showPageModeListener(object : PageModeDialog.OnPageModeSelectedListener {
                    override fun onPageModeSelected() {
                        activity.savePageMode(activity.pagePresentationMode)
                    }
                })
                R.id.actionSummary -> activity.showDocumentInfo()
                R.id.actionToggleAnnotationVisibility -> activity.toggleAnnotations()
            }
            return true
        }
    }

    /**
     * Stored by enum name so loadPageMode can restore it with valueOf.
     */
    private fun savePageMode(pagePresentationMode: PDFViewCtrl.PagePresentationMode) {
        (applicationContext as PostFilesApplication).userSessionManager.session.keyValueStorage.putString(
                KEY_PAGE_PRESENTATION_MODE,
                pagePresentationMode.name)
    }

    private fun loadPageMode(): PDFViewCtrl.PagePresentationMode {
        val pagePresentationMode = (applicationContext as PostFilesApplication).userSessionManager.session.keyValueStorage.getString(KEY_PAGE_PRESENTATION_MODE)
        // A missing value falls back to SINGLE_CONT; valueOf throws IllegalArgumentException if
        // the stored string matches no constant.
        return pagePresentationMode?.let { PDFViewCtrl.PagePresentationMode.valueOf(it) } ?: PDFViewCtrl.PagePresentationMode.SINGLE_CONT
    }

    /**
     * The latest value decides both whether the more sheet can open and whether its download entry
     * shows.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        downloadAllowed = enabled
    }

    // The details drawer can only be swiped while it is open.
    private class DrawerCallback(val drawerLayout: DrawerLayout) : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END)
        }

        override fun onDrawerClosed(drawerView: View) {
            // Relocking on close restores the state set in onCreate.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
        }
    }
}
