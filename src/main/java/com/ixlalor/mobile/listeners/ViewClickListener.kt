package com.ixlalor.mobile.listeners

import android.view.View

/**
 * Wrapper listener for view click.
 */
class ViewClickListener(private val callback: (View?) -> Unit) : View.OnClickListener {
    /**
     * The view passed by the framework may be null and is handed to the callback unchanged.
     */
    override fun onClick(v: View?) = callback(v)
}
