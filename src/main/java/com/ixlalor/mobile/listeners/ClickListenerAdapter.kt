/*
 * Wraps a Kotlin lambda as a View.OnClickListener and passes each clicked view to it.
 */
package com.ixlalor.mobile.listeners

import android.view.View

class ClickListenerAdapter(private val callback: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        callback(v)
    }
}
