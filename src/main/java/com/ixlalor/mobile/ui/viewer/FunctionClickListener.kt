/*
 * Wraps a Kotlin lambda as a View.OnClickListener and passes each clicked view to it.
 */
package com.ixlalor.mobile.ui.viewer

import android.view.View

class FunctionClickListener(private val callback: (v: View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        callback.invoke(v)
    }

}
