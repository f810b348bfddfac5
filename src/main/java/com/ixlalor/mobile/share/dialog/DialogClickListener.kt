package com.ixlalor.mobile.share.dialog

import android.view.View

/**
 * Adapts a Kotlin lambda to View.OnClickListener and passes the clicked view through unchanged.
 */
class DialogClickListener(private val callback: (v: View) -> Unit) :
    View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        callback(v)
    }
}
