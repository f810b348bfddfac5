/*
 * Adapts a Kotlin lambda into a View.OnClickListener, passing each clicked view to it.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.move

import android.view.View

internal class FunctionClickListener(private val handler: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        handler.invoke(view)
    }
}
