package com.ixlalor.mobile.presenter.home.shares

import android.view.View

/**
 * Forwards each click, with the clicked view, which may be null, to the function.
 */
class ViewCallbackClickListener(private val function: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) = function(view)
}
