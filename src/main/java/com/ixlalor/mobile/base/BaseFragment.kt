package com.ixlalor.mobile.base

import a.i.a.c_2
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.contract.ConnectivityReceiver
import com.ixlalor.mobile.util.required

open class BaseFragment : c_2(), ConnectivityReceiver.ConnectivityListener {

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
        setupContent()
    }

    open fun setupContent() {}

    override fun onConnectivityChanged(connected: Boolean) {

    }

}
