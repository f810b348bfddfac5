/*
 * Wraps a Kotlin lambda as a View.OnClickListener and passes it the clicked view.
 */
package com.ixlalor.mobile.fileexplorer.selection

import android.view.View

class FunctionClickListener(val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
    }

}
