/*
 * Shows the dashboard: a collapsing app bar whose title appears only when it is fully collapsed,
 * tabs bound to a HomePagerAdapter view pager, and a toolbar menu for search and mark-all-as-read.
 * The selected page decides whether mark-all-as-read is enabled.
 */
package com.ixlalor.mobile.browse.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.base.ToolbarFragment
import com.ixlalor.mobile.ui.documents.search.SearchActivity
import com.ixlalor.mobile.util.required
import kotlinx.android.synthetic.main.fragment_dashboard.*
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.support.v4.onPageChangeListener

class DashboardFragment : ToolbarFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show the title only while the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // -1 means the range has not been read yet, so it is cached from the first offset
            // callback.
            private var totalScrollRange: Int = -1
            // Starts true so that the first callback without full collapse clears the title.
            private var showHomeTitle: Boolean = true

            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {

                if (totalScrollRange == -1) {
                    totalScrollRange = layout.totalScrollRange
                }

                // verticalOffset runs from 0 when expanded down to -totalScrollRange. For example,
                // a range of 200 and an offset of -200 sum to 0, which means fully collapsed.
                if (totalScrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.title =
                            context.required().getString(R.string.home)

                    showHomeTitle = true
                } else if (showHomeTitle) {
                    collapsingToolbarLayout.title =
                            null

                    showHomeTitle = false
                }
            }
        })

        setupToolbar()

        dashboardViewPager.adapter =
                HomePagerAdapter(context.required(),
                        childFragmentManager)
        tabLayout
                .setupWithViewPager(dashboardViewPager)
        dashboardViewPager.onPageChangeListener {
            onPageSelected { position ->
                // Mark all as read is only enabled on the first page.
                toolbar.menu.
                        findItem(R.id.mark_all_as_read)?.isEnabled  = (position == 0)
            }
        }
    }

    override fun setupToolbar() {
        toolbar.apply {
            menu.clear()
            inflateMenu(R.menu.dashboard_menu)
            menu.findItem(R.id.mark_all_as_read)?.apply {
                // Hidden on layouts where isSw600dp is true.
                isVisible = !context.resources.getBoolean(R.bool.isSw600dp)
            }
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.mark_all_as_read -> {
                        // Does nothing while no action is set, but the click is still consumed.
                        markAllAsReadAction?.invoke()
                        true
                    }
                    R.id.dashboard_search -> {
                        // Started from the activity, so the result with request code 666 goes to
                        // the activity rather than to this fragment.
                        activity?.startActivityForResult<SearchActivity>(666)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Invoked by the mark_all_as_read menu item and null until assigned.
     */
    var markAllAsReadAction: (() -> Unit)? = null
}
