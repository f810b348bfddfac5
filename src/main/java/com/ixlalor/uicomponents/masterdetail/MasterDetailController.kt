package com.ixlalor.uicomponents.masterdetail

import a.f.l.w
import a.i.a.d_2
import a.i.a.e_2
import a.i.a.i_2
import a.i.a.m
import a.i.a.p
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
import shared.resources.ui.values.BoolIds

/**
 * Inflates the master/detail layout into container. The pager has one page per bottom navigation
 * item that is visible when initialize runs.
 */
class MasterDetailController(private val container: ViewGroup, private val menuResId: Int, private val navigationListener: BottomNavigationView.OnNavigationItemSelectedListener) {

    private inner class MasterDetailPagerAdapter(manager: i_2,
                                                 private val itemCount: Int) : m(manager) {

        override fun a() = itemCount

        /**
         * Instances that are restored rather than created are also recorded, so the position
         * lookups still find them.
         */
        override fun a(container: ViewGroup, position: Int) = (super.a(container, position) as d_2).also { fragment ->
            fragments.put(position, fragment)
        }

        override fun c(position: Int) = MasterContainerFragment.create(position).also { fragment ->
            fragments.put(position, fragment)
        }
    }

    // Ids of the visible bottom navigation items, one pager page each
    private val selectedIds = mutableSetOf<Int>()

    /**
     * Pager position to page fragment. Filled only by the adapter, so a page not yet instantiated
     * has no entry.
     */
    private val fragments = SparseArray<d_2>()

    private val bottomNavigationView: BottomNavigationView
    private val viewPager: ViewPager

    init {
        // attachToRoot is true, so the lookups below search the whole container.
        val view = LayoutInflater.from(container.context).inflate(LayoutIds.ui_activity_master_detail, container, true)
        view.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).apply {
            a(menuResId)
            setOnNavigationItemSelectedListener(navigationListener)
            removeLabelPadding()
        }
        bottomNavigationView = view.findViewById(ViewIds.bottomNavigation)
        viewPager = view.findViewById<NonSwipeableViewPager>(ViewIds.viewPager)
    }

    private val currentFragment: d_2?
        get() = fragments.get(viewPager.currentItem)

    private val hostActivity
        get() = container.context as? e_2

    val masterFragment
        get() = currentFragment?.O0()?.a(ViewIds.containerMaster)

    /**
     * In single-pane layout the detail is popped first. Otherwise the current page's own stack is
     * popped. False leaves the back press to the caller.
     */
    fun onBackPressed(): Boolean {
        val hostActivity = hostActivity

        if (hostActivity != null && !hostActivity.resources.getBoolean(BoolIds.ui_isTwoPaneLayout)) {
            if (popDetail()) {
                return true
            }
        }

        val currentFragment = this.currentFragment
        val currentFragmentManager = currentFragment?.O0()
        if (currentFragmentManager != null) {
            if (currentFragmentManager.c() > 0) {
                currentFragmentManager.f()
                return true
            }
        }

        return false
    }

    fun initialize(bundle: Bundle?) {
        hostActivity?.run {
            S()?.let { manager ->
                bottomNavigationView.menu.let { menu ->
                    (0 until menu.size()).map { index -> menu.getItem(index) }.filter { item -> item.isVisible }.forEach { selectedIds.add(it.itemId) }
                }
                val itemCount = selectedIds.size
                viewPager.adapter = MasterDetailPagerAdapter(manager, itemCount)
                // Keeps every page alive, so each page's stack survives tab switches.
                viewPager.offscreenPageLimit = itemCount

                // Only without saved state. With saved state, the detail is looked up instead of
                // adding a second one.
                if (bundle == null) {
                    manager.a().also { transaction ->
                        transaction.a(ViewIds.containerDetail, DetailFragment())
                    }.also { transaction ->
                        transaction.a()
                    }
                } else {
                    // A detail was shown before recreation: bring the detail pane back
                    val detailManager = manager.a(ViewIds.containerDetail)?.O0()
                    if (detailManager != null && detailManager.a(ViewIds.contentDetail) != null) {
                        container.findViewById<FrameLayout>(ViewIds.containerRootDetail)?.let { rootDetail ->
                            w.c(rootDetail, true)
                        }
                        // Single pane shows either master or detail, never both.
                        if (!container.context.resources.getBoolean(BoolIds.ui_isTwoPaneLayout)) {
                            container.findViewById<LinearLayout>(ViewIds.containerRootMaster).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    @Suppress("unused")
    fun removeBadge(menuItemId: Int) {
        bottomNavigationView.findViewById<BottomNavigationItemView>(menuItemId)?.let { view ->
            view.findViewById<TextView>(ViewIds.notificationBadge)?.let { badge ->
                view.removeView(badge)
            }
        }
    }

    fun selectItem(itemId: Int) {
        bottomNavigationView.selectedItemId = itemId
    }

    fun hideMenuItem(menuItemId: Int) {
        bottomNavigationView.menu.findItem(menuItemId).isVisible = false
    }

    /**
     * Any existing badge is removed first, so repeated calls never stack badges.
     */
    fun setBadge(menuItemId: Int, badgeValue: CharSequence) {
        bottomNavigationView.findViewById<BottomNavigationItemView>(menuItemId)?.let { view ->
            view.findViewById<TextView>(ViewIds.notificationBadge)?.let { badge ->
                view.removeView(badge)
            }
            LayoutInflater.from(view.context).inflate(LayoutIds.ui_bottom_nav_badge, bottomNavigationView, false)?.let { badgeLayout ->
                badgeLayout.findViewById<TextView>(ViewIds.notificationBadge).text = badgeValue
                view.addView(badgeLayout)
            }
        }
    }

    @Suppress("unused")
    fun navigateTo(menuItemId: Int,
                   newFragment: d_2,
                   addToBackStack: Boolean,
                   fragmentTag: String = newFragment.javaClass.name,
                   allowCommitState: Boolean = false,
                   transaction: ((p) -> p)? = { it.a(android.R.anim.fade_in, 0, android.R.anim.fade_in, 0) }) {
        viewPager.run {
            // Runs later on the pager's queue, so the current page is read at run time, not at
            // call time.
            post {
                val currentItem = viewPager.currentItem
                // Insertion order of selectedIds matches page order, so the index is the page
                // position. Ids that are hidden or unknown are ignored.
                selectedIds.indexOf(menuItemId).let { selectedId ->
                    if (selectedId == -1) return@post
                    setCurrentItem(selectedId, false)
                    bottomNavigationView.menu.findItem(menuItemId)?.run {
                        isChecked = true
                    }
                    (fragments.get(selectedId))?.O0()?.let { fragmentManager ->
                        if ((allowCommitState || currentItem == selectedId) || fragmentManager.a(fragmentTag) == null) {
                            commitFragment(fragmentManager, ViewIds.containerMaster, newFragment, addToBackStack, fragmentTag, transaction)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when there is no host activity. Otherwise returns closed, which each branch
     * below may set. The current detail gets onTriggered before anything else.
     */
    fun popDetail() = hostActivity?.run {
        var closed = false
        S().a(ViewIds.containerDetail)?.O0()?.run {
            a(ViewIds.contentDetail).also { currentDetailFragment ->
                (currentDetailFragment as? Callback?)?.onTriggered()
            }.also {
                if (c() > 0) {
                    b(null, 0)
                    closed = true
                }
            }.also {
                if (c() == 0) {
                    a(null, 0)
                    if (resources.getBoolean(BoolIds.ui_isTwoPaneLayout)) {
                        findViewById<FrameLayout>(ViewIds.containerRootDetail)?.let { rootDetail ->
                            w.a(rootDetail, true)
                        }
                        closed = true
                    } else {
                        // Master is shown again here, but closed keeps whatever value the pop
                        // above gave it.
                        findViewById<LinearLayout>(ViewIds.containerRootMaster).visibility = View.VISIBLE
                    }
                }
            }
        }
        return@run closed
    } ?: false

    private fun commitFragment(fragmentManager: i_2,
                               containerId: Int,
                               fragment: d_2,
                               addToBackStack: Boolean,
                               fragmentTag: String,
                               transaction: ((p) -> p)?) {
        fragmentManager.a().also { transaction1 ->
            transaction?.invoke(transaction1)
        }.also { transaction2 ->
            transaction2.b(containerId, fragment, fragmentTag)
            if (addToBackStack) transaction2.a(null as String?)
        }.also { transaction3 ->
            transaction3.b()
            fragmentManager.b()
        }
    }

    private fun BottomNavigationView.removeLabelPadding() {
        // Assumes the first child is the menu view; any other child makes this cast throw.
        val itemsContainerView = getChildAt(0) as BottomNavigationMenuView
        (0 until itemsContainerView.childCount).map { i -> itemsContainerView.getChildAt(i) }.forEach { view ->
            val largeLabelView = view.findViewById<View>(ViewIds.largeLabel)
            if (largeLabelView is TextView) {
                largeLabelView.setPadding(0, 0, 0, 0)
            }
        }
    }
}
