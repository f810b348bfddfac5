/*
 * Adapts a Kotlin lambda into a View.OnClickListener that forwards every click.
 */
package com.ixlalor.mobile.ui.share.sharebylink

import android.view.View

class FunctionClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override final fun onClick(v: View) {
        callback(v)
    }
}
