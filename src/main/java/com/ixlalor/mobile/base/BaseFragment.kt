/*
 * Provides a DialogFragment base that subscribes to the application's connectivity receiver
 * between onResume and onPause and calls setupContent once its view exists. Subclasses override
 * setupContent and onConnectivityChanged, which do nothing by default.
 */
package com.ixlalor.mobile.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.contract.ConnectivityReceiver
import com.ixlalor.mobile.util.required

open class BaseFragment : DialogFragment(), ConnectivityReceiver.ConnectivityListener {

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

    /**
     * Subclasses build their content in setupContent rather than here, so it always runs after the
     * view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun setupContent() {}

    override fun onConnectivityChanged(connected: Boolean) {

    }

}
