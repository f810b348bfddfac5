/*
 * Gives plain fragments helpers that set a toolbar's navigation icon to none, back or close; back
 * and close both forward taps to the host activity's back handling. Like the dialog base, it
 * listens for connectivity only between onResume and onPause. It leaves onConnectivityChanged and
 * setupToolbar empty for subclasses.
 */
package com.ixlalor.mobile.base

import androidx.fragment.app.Fragment
import androidx.appcompat.widget.Toolbar
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.contract.ConnectivityReceiver
import com.ixlalor.mobile.util.required

open class ToolbarFragment : Fragment(), ConnectivityReceiver.ConnectivityListener {

    fun clearNavigation(toolbar: Toolbar) {
        toolbar.navigationIcon = null
    }

    fun setBackNavigation(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener {
            // activity is null once the fragment is detached, so a late tap does nothing.
            activity?.onBackPressed()
        }
    }

    fun setCloseNavigation(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_close_panel)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    // starts listening for connectivity changes
    override fun onResume() {
        super.onResume()
        ((context.required().applicationContext as PostFilesApplication).connectivityActionReceiver).addListener(this)
    }

    // stops listening for connectivity changes
    override fun onPause() {
        super.onPause()
        ((context.required().applicationContext as PostFilesApplication).connectivityActionReceiver).removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun setupToolbar() {}

    override fun onConnectivityChanged(connected: Boolean) {

    }
}
