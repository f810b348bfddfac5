/*
 * Adapts a Kotlin lambda to Android's focus-change listener, passing the view and its new focus
 * state.
 */
package com.ixlalor.mobile.addressbook.mvp.user

import android.view.View

internal class FunctionFocusChangeListener(private val action: (View, Boolean) -> Unit) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) = action(view, hasFocus)
}
