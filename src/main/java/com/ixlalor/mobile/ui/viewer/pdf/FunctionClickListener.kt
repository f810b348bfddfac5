/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing each clicked view straight to it.
 */
package com.ixlalor.mobile.ui.viewer.pdf

import android.view.View

internal class FunctionClickListener(private val clickAction: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        v.let(clickAction)
    }
}
