/*
 * Builds a master-detail screen inside the given container: a bottom navigation bar whose visible
 * items each own one page of a pager, plus one detail pane in the host activity. Each page is a
 * MasterContainerFragment whose child fragment manager holds that tab's master content and back
 * stack, while the detail pane's child manager holds the detail content. The visible item ids,
 * collected by initialize, map a menu item to its page index, and the adapter records page
 * fragments by index so navigation and back handling can reach them. Hide menu items before
 * initialize runs.
 */
package com.ixlalor.uicomponents.masterdetail

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentTransaction
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.R

/**
 * The navigation listener is invoked only after the matching page has been shown, and its result
 * decides whether the item appears selected.
 */
class MasterDetailController(private val container: ViewGroup, private val menuResId: Int, private val navigationListener: BottomNavigationView.OnNavigationItemSelectedListener) {

    /**
     * Page fragments are recorded both when getItem creates them and when instantiateItem returns
     * one the FragmentManager already holds, because after recreation FragmentPagerAdapter reuses
     * restored fragments without calling getItem.
     */
    private inner class MasterDetailPagerAdapter(manager: FragmentManager,
                                                 private val itemCount: Int) : FragmentPagerAdapter(manager) {

        override fun getCount() = itemCount

        override fun instantiateItem(container: ViewGroup, position: Int) = (super.instantiateItem(container, position) as Fragment).also { fragment ->
            fragments.put(position, fragment)
        }

        override fun getItem(position: Int) = MasterContainerFragment.create(position).also { fragment ->
            fragments.put(position, fragment)
        }
    }

    // Ids of the visible bottom navigation items, one pager page each
    private val selectedIds = mutableSetOf<Int>()

    /**
     * Page fragments keyed by pager index, filled by the adapter and used to reach each page's
     * child fragment manager.
     */
    private val fragments = SparseArray<Fragment>()

    private val bottomNavigationView: BottomNavigationView
    private val viewPager: ViewPager

    init {
        // With attachToRoot set to true, the layout is added to container and the returned view is
        // the container itself.
        val view = LayoutInflater.from(container.context).inflate(R.layout.ui_activity_master_detail, container, true)
        view.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).apply {
            inflateMenu(menuResId)
            setOnNavigationItemSelectedListener(navigationListener)
            removeLabelPadding()
        }
        bottomNavigationView = view.findViewById(ViewIds.bottomNavigation)
        viewPager = view.findViewById<NonSwipeableViewPager>(ViewIds.viewPager)
        // Selecting an item shows its page before the caller's listener runs.
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            selectedIds.indexOf(item.itemId).takeIf { it != -1 }?.let { viewPager.setCurrentItem(it, false) }
            navigationListener.onNavigationItemSelected(item)
        }
    }

    /**
     * Null until the adapter has instantiated the page at the current index.
     */
    private val currentFragment: Fragment?
        get() = fragments.get(viewPager.currentItem)

    /**
     * Null when the container's context is not a FragmentActivity, in which case initialize and
     * popDetail do nothing.
     */
    private val hostActivity
        get() = container.context as? FragmentActivity

    val masterFragment
        get() = currentFragment?.childFragmentManager?.findFragmentById(ViewIds.containerMaster)

    /**
     * Returns true when it consumed the back press. In single-pane mode the detail is closed
     * first. Otherwise the current page's child back stack loses one entry. False leaves the press
     * to the caller. In two-pane mode the detail pane is never closed here.
     */
    fun onBackPressed(): Boolean {
        val hostActivity = hostActivity

        if (hostActivity != null && !hostActivity.resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            if (popDetail()) {
                return true
            }
        }

        val currentFragment = this.currentFragment
        val currentFragmentManager = currentFragment?.childFragmentManager
        if (currentFragmentManager != null) {
            if (currentFragmentManager.backStackEntryCount > 0) {
                currentFragmentManager.popBackStack()
                return true
            }
        }

        return false
    }

    /**
     * Creates one pager page per menu item visible at this moment; for example, five items with
     * one hidden give pages 0 to 3. The offscreen limit equal to the page count keeps every page
     * alive, so each tab's back stack survives switching tabs.
     */
    fun initialize(bundle: Bundle?) {
        hostActivity?.run {
            supportFragmentManager?.let { manager ->
                bottomNavigationView.menu.let { menu ->
                    (0 until menu.size()).map { index -> menu.getItem(index) }.filter { item -> item.isVisible }.forEach { selectedIds.add(it.itemId) }
                }
                val itemCount = selectedIds.size
                viewPager.adapter = MasterDetailPagerAdapter(manager, itemCount)
                viewPager.offscreenPageLimit = itemCount

                // Only on first creation is the DetailFragment added. After recreation the
                // FragmentManager restores it, so adding it again would duplicate it.
                if (bundle == null) {
                    manager.beginTransaction().also { transaction ->
                        transaction.add(ViewIds.containerDetail, DetailFragment())
                    }.also { transaction ->
                        transaction.commit()
                    }
                } else {
                    // A detail was shown before recreation: bring the detail pane back
                    val detailManager = manager.findFragmentById(ViewIds.containerDetail)?.childFragmentManager
                    // Recreated views start from the layout's visibilities, so the detail root is
                    // shown again when detail content exists. In single-pane mode the master root
                    // is also hidden so the detail fills the screen.
                    if (detailManager != null && detailManager.findFragmentById(ViewIds.contentDetail) != null) {
                        container.findViewById<FrameLayout>(ViewIds.containerRootDetail)?.let { rootDetail ->
                            rootDetail.isVisible = true
                        }
                        if (!container.context.resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
                            container.findViewById<LinearLayout>(ViewIds.containerRootMaster).visibility = View.GONE
                        }
                    }
                }
                Unit
            }
        }
    }

    @Suppress("unused")
    fun removeBadge(menuItemId: Int) {
        // Looks up the item view by its menu item id and removes its badge view; does nothing if
        // either is missing.
        bottomNavigationView.findViewById<BottomNavigationItemView>(menuItemId)?.let { view ->
            view.findViewById<TextView>(ViewIds.notificationBadge)?.let { badge ->
                view.removeView(badge)
            }
        }
    }

    fun selectItem(itemId: Int) {
        // Setting selectedItemId goes through the item selection listener, so the page switches as
        // well.
        bottomNavigationView.selectedItemId = itemId
    }

    /**
     * Has no effect on the page mapping once initialize has run, because selectedIds and the
     * adapter's count are already fixed.
     */
    fun hideMenuItem(menuItemId: Int) {
        bottomNavigationView.menu.findItem(menuItemId).isVisible = false
    }

    /**
     * Any existing badge is removed first, so repeated calls replace the badge rather than
     * stacking them. Inflating with the bar as parent supplies layout params without attaching the
     * view.
     */
    fun setBadge(menuItemId: Int, badgeValue: CharSequence) {
        bottomNavigationView.findViewById<BottomNavigationItemView>(menuItemId)?.let { view ->
            view.findViewById<TextView>(ViewIds.notificationBadge)?.let { badge ->
                view.removeView(badge)
            }
            LayoutInflater.from(view.context).inflate(R.layout.ui_bottom_nav_badge, bottomNavigationView, false)?.let { badgeLayout ->
                badgeLayout.findViewById<TextView>(ViewIds.notificationBadge).text = badgeValue
                view.addView(badgeLayout)
            }
        }
    }

    /**
     * Runs on a later message loop pass and does nothing for items without a page. The master
     * content is replaced if allowCommitState is set, if the target page was already current, or
     * if the page holds no fragment with that tag. For example, switching from page 0 to page 2,
     * where the tag already exists, only shows page 2. The default tag is the fragment's class
     * name, and the default customizer fades in entering views, on both navigation and pop.
     */
    @Suppress("unused")
    fun navigateTo(menuItemId: Int,
                   newFragment: Fragment,
                   addToBackStack: Boolean,
                   fragmentTag: String = newFragment.javaClass.name,
                   allowCommitState: Boolean = false,
                   transaction: ((FragmentTransaction) -> FragmentTransaction)? = { it.setCustomAnimations(android.R.anim.fade_in, 0, android.R.anim.fade_in, 0) }) {
        viewPager.run {
            post {
                // Read before setCurrentItem so the check below compares against the page shown
                // before the switch.
                val currentItem = viewPager.currentItem
                selectedIds.indexOf(menuItemId).let { selectedId ->
                    if (selectedId == -1) return@post
                    setCurrentItem(selectedId, false)
                    bottomNavigationView.menu.findItem(menuItemId)?.run {
                        // Marks the tab to match the page just shown without calling the
                        // navigation listener here.
                        isChecked = true
                    }
                    (fragments.get(selectedId))?.childFragmentManager?.let { fragmentManager ->
                        if ((allowCommitState || currentItem == selectedId) || fragmentManager.findFragmentByTag(fragmentTag) == null) {
                            commitFragment(fragmentManager, ViewIds.containerMaster, newFragment, addToBackStack, fragmentTag, transaction)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whether the detail was closed. A detail content fragment that is a Callback gets
     * onTriggered before any pop. One back stack entry is popped synchronously, and an empty stack
     * then hides the detail pane. In single-pane mode, one entry gives pop, master shown, true.
     * Zero entries gives master shown and detail hidden, but false. In two-pane mode an empty
     * stack returns true whenever the detail fragment exists.
     */
    fun popDetail() = hostActivity?.run {
        var closed = false
        supportFragmentManager.findFragmentById(ViewIds.containerDetail)?.childFragmentManager?.run {
            findFragmentById(ViewIds.contentDetail).also { currentDetailFragment ->
                (currentDetailFragment as? Callback?)?.onTriggered()
            }.also {
                if (backStackEntryCount > 0) {
                    popBackStackImmediate(null, 0)
                    closed = true
                }
            }.also {
                if (backStackEntryCount == 0) {
                    popBackStack(null, 0)
                    if (resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
                        findViewById<FrameLayout>(ViewIds.containerRootDetail)?.let { rootDetail ->
                            rootDetail.isGone = true
                        }
                        closed = true
                    } else {
                        findViewById<LinearLayout>(ViewIds.containerRootMaster).visibility = View.VISIBLE
                        findViewById<FrameLayout>(ViewIds.containerRootDetail)?.isGone = true
                    }
                }
            }
        }
        // False when the activity is missing or no detail fragment is present.
        return@run closed
    } ?: false

    /**
     * The customizer is applied before replace, so its animations cover that operation; its
     * returned transaction is ignored and the same one is committed. Committing allowing state
     * loss and then executing pending transactions makes the replacement and back stack count
     * visible immediately to the caller.
     */
    private fun commitFragment(fragmentManager: FragmentManager,
                               containerId: Int,
                               fragment: Fragment,
                               addToBackStack: Boolean,
                               fragmentTag: String,
                               transaction: ((FragmentTransaction) -> FragmentTransaction)?) {
        fragmentManager.beginTransaction().also { transaction1 ->
            transaction?.invoke(transaction1)
        }.also { transaction2 ->
            transaction2.replace(containerId, fragment, fragmentTag)
            if (addToBackStack) transaction2.addToBackStack(null)
        }.also { transaction3 ->
            transaction3.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }

    /**
     * Assumes the bar's first child is its menu view. Each item's large label has its padding
     * cleared, and items without a TextView large label are skipped.
     */
    private fun BottomNavigationView.removeLabelPadding() {
        val itemsContainerView = getChildAt(0) as BottomNavigationMenuView
        (0 until itemsContainerView.childCount).map { i -> itemsContainerView.getChildAt(i) }.forEach { view ->
            val largeLabelView = view.findViewById<View>(ViewIds.largeLabel)
            if (largeLabelView is TextView) {
                largeLabelView.setPadding(0, 0, 0, 0)
            }
        }
    }
}
