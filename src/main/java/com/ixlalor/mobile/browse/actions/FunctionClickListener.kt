/*
 * Adapts a Kotlin lambda into an Android View.OnClickListener.
 */
package com.ixlalor.mobile.browse.actions

import android.view.View

class FunctionClickListener(private val callback: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) = callback(view)
}
