/*
 * Adapts a Kotlin lambda to Android's click listener interface.
 */
package com.ixlalor.mobile.addressbook.mvp.user

import android.view.View

internal class FunctionClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = action(view)
}
