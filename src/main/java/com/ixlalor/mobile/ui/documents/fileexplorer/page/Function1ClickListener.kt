/*
 * Adapts a Kotlin function into a View click listener, passing the clicked view through unchanged.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page

import android.view.View

class Function1ClickListener(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback(view)
    }
}
