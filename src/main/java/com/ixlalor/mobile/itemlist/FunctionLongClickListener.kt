/*
 * Wraps a lambda as a View.OnLongClickListener, returning its Boolean as the consumed flag.
 */
package com.ixlalor.mobile.itemlist

import android.view.View

class FunctionLongClickListener(private val callback: (View?) -> Boolean) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return callback(v)
    }
}
