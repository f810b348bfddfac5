/*
 * An activity that shows a swipeable gallery of items in a view pager whose pages share one media
 * player, with an end-side drawer for item details and a toolbar that taps toggle into full
 * screen. Items come either as a list in the intent, passed to showItems, or, when a parent id is
 * given, the parent id is handed to the presenter instead. currentItemId is the shared cursor:
 * onCreate sets it, page selection updates it, and the title, the details drawer and
 * onSaveInstanceState read it. The player survives configuration changes as the retained
 * non-configuration instance, and shouldResume carries playback across pause and start.
 */
package com.ixlalor.mobile.ui.viewer.gallery

import android.content.Context
import android.content.Intent
import android.database.DataSetObserver
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.base.BasePresenterActivity
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.item.details.ItemDetailsFragment
import com.ixlalor.mobile.util.required
import com.ixlalor.mobile.util.replaceFragment
import com.ixlalor.pelteto.entities.Item
import app.player.res.SimplePlayer
import kotlinx.android.synthetic.main.gallery_activity.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.support.v4.onPageChangeListener

private const val KEY_ITEM_ID = "KEY_ITEM_ID"
private const val KEY_PARENT_ID = "KEY_PARENT_ID"
private const val KEY_GALLERY_ITEMS = "KEY_GALLERY_ITEMS"
private const val KEY_FULLSCREEN = "KEY_FULLSCREEN"
private const val KEY_SHOULD_RESUME = "KEY_SHOULD_RESUME"

internal class GalleryActivity :
        BasePresenterActivity<GalleryView, GalleryItemsView>(), GalleryItemsView, GalleryPagerAdapter.GalleryListener {
    /**
     * Reuses the player retained across a configuration change. Otherwise it builds a new one that
     * uses the session's auth token and an item data source over the session's storage manager.
     */
    private val player: SimplePlayer by lazy {
        lastCustomNonConfigurationInstance as SimplePlayer? ?: run {
            SimplePlayer.Builder(applicationContext).run {
                setHttpFactory((applicationContext as PostFilesApplication).userSessionManager.session.restClient.authToken)
                val storage = (applicationContext as PostFilesApplication).userSessionManager.session.managersContainer.storageManager
                addSource(ItemUriDataSource(storage))
                build()
            }
        }
    }

    /**
     * Created on first use in setupViewPager. Any data-set change re-runs updateTitle, and the
     * activity receives the adapter's tap callbacks.
     */
    private val galleryAdapter: GalleryPagerAdapter by lazy {
        GalleryPagerAdapter(player, (applicationContext as PostFilesApplication).userSessionManager.session.userCredentials.serverHost.required())
                .apply {
                    registerDataSetObserver(object : DataSetObserver() {
                        override fun onChanged() {
                            updateTitle()
                        }
                    })
                    listener = this@GalleryActivity
                }
    }

    /**
     * Set in onPause from whether the player was playing, saved across recreation, and consumed
     * once in onStart.
     */
    private var shouldResume = false
    /**
     * Assigned in onCreate before the first page-selection callback can read it.
     */
    private lateinit var currentItemId: String

    override fun onRetainCustomNonConfigurationInstance(): SimplePlayer = player

    override fun showItems(items: List<Item>) {
        galleryAdapter.items = items

        // If the id is not in the list, indexOfFirst yields -1, and updateTitle then sets a null
        // title.
        val position = items.indexOfFirst { it.id == currentItemId }
        viewPager.setCurrentItem(position, false)
        updateTitle()
    }

    private fun updateTitle() {
        // Returns a null title when the current id is not among the adapter's items.
        title = galleryAdapter.items.find { it.id == currentItemId }?.name
    }

    override fun onTap() {
        // Toolbar visibility decides the direction, and the fullscreen guards in showToolbar and
        // hideToolbar stop repeated toggles.
        if (toolbar.visibility == View.VISIBLE) {
            hideToolbar(animated = true)
        } else {
            showToolbar(animated = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.gallery_activity)

        setupDrawer()
        setupViewPager()
        setupToolbar()

        // On first launch the id comes from the intent and is also handed to the adapter as
        // pendingItemId. On recreation, the id, items, fullscreen state and resume flag come from
        // the saved bundle.
        if (savedInstanceState == null) {
            currentItemId = intent.getStringExtra(KEY_ITEM_ID)
            galleryAdapter.pendingItemId = currentItemId
        } else {
            if (savedInstanceState.getBoolean(KEY_FULLSCREEN)) {
                hideToolbar()
            }
            currentItemId = savedInstanceState.getString(KEY_ITEM_ID).required()
            // On recreation with an intent item list, showItems below still replaces these
            // restored items with the intent's list, and the saved currentItemId picks the page.
            galleryAdapter.items = savedInstanceState.getParcelableArrayList<Item>(KEY_GALLERY_ITEMS).required()
            shouldResume = savedInstanceState.getBoolean(KEY_SHOULD_RESUME)
        }

        val parentId = intent.getStringExtra(KEY_PARENT_ID)
        val items = intent.getParcelableArrayListExtra<Item>(KEY_GALLERY_ITEMS)

        if (parentId != null) {
            presenter.showTitle(parentId)
        } else if (items != null) {
            showItems(items)
        } else {
            // The activity cannot start without one of the two sources, so intents must come from
            // newIntent or newIntentWithItems.
            throw IllegalStateException("parentId or items must be provided")
        }
    }

    override fun onStart() {
        super.onStart()
        // Playback resumes only if it was running at the last pause. The flag is cleared so a
        // later start does not replay it.
        if (shouldResume) {
            player.play()
            shouldResume = false
        }
    }

    override fun onBackPressed() {
        // While the details drawer is open, back closes it instead of leaving the gallery.
        if (drawerLayoutGallery.isDrawerOpen(Gravity.END)) {
            drawerLayoutGallery.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.viewer_menu, menu)

        val itemInfo = menu.findItem(R.id.actionItemInformation)
        // The icon is mutated before tinting, so the white filter applies only to this menu's
        // drawable copy.
        itemInfo.icon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.actionItemInformation -> {
                // The details panel opens only when the current id matches a loaded item, so
                // nothing happens before items arrive.
                val selectedItem = galleryAdapter.items.find { it.id == currentItemId }
                if (selectedItem != null) {
                    supportFragmentManager.replaceFragment(
                        R.id.itemDetailsPanel, ItemDetailsFragment.Factory.create(selectedItem)
                    )
                    drawerLayoutGallery.openDrawer(Gravity.END)
                }
            }
        }

        // The superclass result is returned even for the two handled ids.
        return super.onOptionsItemSelected(item)
    }

    override fun createPresenterProvider(): PresenterHolder<GalleryView> {
        return object : PresenterHolder<GalleryView> {
            override fun getPresenter(): GalleryView = GalleryPresenter(
                GalleryDependenciesImpl(
                    (applicationContext as PostFilesApplication).userSessionManager.session.managersContainer.itemRepository
                )
            )
        }
    }

    override fun onPause() {
        // Recorded before the superclass pause so onStart knows whether to resume.
        shouldResume = player.isPlaying
        super.onPause()
    }

    override fun onStop() {
        // During a configuration change the retained player keeps playing into the new instance.
        if (!isChangingConfigurations) {
            player.pause()
        }
        super.onStop()
    }

    override fun onDestroy() {
        // The player is released unless the activity is recreated for a configuration change.
        if (!isChangingConfigurations) {
            player.release()
        }
        super.onDestroy()
    }

    private fun setupDrawer() {
        val drawerLayout = drawerLayoutGallery
        // Locked closed so a swipe cannot open the drawer; it opens only from the menu action. It
        // is unlocked while open so it can be swiped shut, and relocked on close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
        drawerLayoutGallery.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
            }

            override fun onDrawerOpened(drawerView: View) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END)
            }
        })
    }

    private fun showToolbar(animated: Boolean) {
        // The adapter's fullscreen flag is the single source of truth for toolbar state and is
        // what gets saved.
        if (!galleryAdapter.fullscreen) return

        galleryAdapter.fullscreen = false
        toolbar.animate().cancel()
        if (animated) {
            // The animation starts one toolbar height above the screen and slides down to zero.
            toolbar.translationY = -toolbar.height.toFloat()
            toolbar.animate().translationY(0f).start()
        } else {
            toolbar.translationY = 0f
        }
        showSystemUi()
        toolbar.visibility = View.VISIBLE
    }

    private fun hideToolbar(animated: Boolean = false) {
        if (galleryAdapter.fullscreen) return

        galleryAdapter.fullscreen = true
        toolbar.animate().cancel()
        if (animated) {
            toolbar.translationY = 0f
            // The toolbar is gone and the system UI is hidden only after the slide-up finishes.
            // Without animation, both happen at once.
            toolbar.animate().translationY(-toolbar.height.toFloat()).withEndAction {
                toolbar.visibility = View.GONE
                hideSystemUi()
            }.start()
        } else {
            toolbar.visibility = View.GONE
            hideSystemUi()
        }
    }

    private fun showSystemUi() {
        // Both states keep the stable fullscreen layout flags, so content stays laid out under the
        // status bar and does not jump when bars toggle.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private fun hideSystemUi() {
        // This adds FULLSCREEN and IMMERSIVE_STICKY to the layout flags, so the bars stay hidden.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_ITEM_ID, currentItemId)
        outState.putBoolean(KEY_FULLSCREEN, galleryAdapter.fullscreen)
        outState.putBoolean(KEY_SHOULD_RESUME, shouldResume)
        // Items are copied into an ArrayList because the bundle stores parcelables only as
        // ArrayList.
        outState.putParcelableArrayList(KEY_GALLERY_ITEMS, ArrayList(galleryAdapter.items))
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""
    }

    private fun setupViewPager() {
        viewPager.adapter = galleryAdapter
        // Keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2
        viewPager.onPageChangeListener {
            // Each selection moves the cursor to the new page's item, refreshes the title, and
            // closes any open details drawer.
            onPageSelected { currentItemId = galleryAdapter.items[it].id; updateTitle(); drawerLayoutGallery.closeDrawers() }
        }
    }

    companion object {
        fun newIntent(context: Context, itemId: String, parentId: String): Intent {
            return context.intentFor<GalleryActivity>(KEY_ITEM_ID to itemId, KEY_PARENT_ID to parentId)
        }

        fun newIntentWithItems(context: Context, itemId: String, items: List<Item>): Intent {
            // Only audio, image and video items go into the gallery. If itemId names a
            // filtered-out item, the starting position falls back to the -1 case in showItems.
            val ctItems = items.filter {
                it.contentType.startsWith("audio/") || it.contentType.startsWith("image/") || it.contentType.startsWith("video/")
            }
            return context.intentFor<GalleryActivity>(
                KEY_ITEM_ID to itemId,
                KEY_GALLERY_ITEMS to ArrayList(ctItems)
            )
        }
    }
}
