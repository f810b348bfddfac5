package com.ixlalor.mobile.base

import a.i.a.d_2
import androidx.appcompat.widget.Toolbar
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.contract.ConnectivityReceiver
import com.ixlalor.mobile.util.required

open class ToolbarFragment : d_2(), ConnectivityReceiver.ConnectivityListener {

    fun clearNavigation(toolbar: Toolbar) {
        toolbar.navigationIcon = null
    }

    fun setBackNavigation(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener {
            I0()?.onBackPressed()
        }
    }

    fun setCloseNavigation(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_close_panel)
        toolbar.setNavigationOnClickListener {
            I0()?.onBackPressed()
        }
    }

    // starts listening for connectivity changes
    override fun y1() {
        super.y1()
        ((P0().required().applicationContext as PostFilesApplication).connectivityActionReceiver2).addListener(this)
    }

    // stops listening for connectivity changes
    override fun x1() {
        super.x1()
        ((P0().required().applicationContext as PostFilesApplication).connectivityActionReceiver2).removeListener(this)
    }

    override fun v1() {
        super.v1()
        setupToolbar()
    }

    open fun setupToolbar() {}

    override fun onConnectivityChanged(connected: Boolean) {

    }
}
