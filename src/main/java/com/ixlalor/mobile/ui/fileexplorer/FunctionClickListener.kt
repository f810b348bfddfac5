/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view straight to it.
 */
package com.ixlalor.mobile.ui.fileexplorer

import android.view.View

class FunctionClickListener(private val clickHandler: (View) -> Unit) :
        View.OnClickListener {

    override fun onClick(view: View) {
        clickHandler.invoke(view)
    }
}
