/*
 * Wraps a lambda as a View.OnClickListener, forwarding the clicked view.
 */
package com.ixlalor.mobile.itemlist

import android.view.View

class FunctionClickListener(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback(v)
    }
}
