package com.ixlalor.mobile.presenter.home.shares

import android.view.View

/**
 * Forwards each click, with the clicked view, which may be null, to the function.
 */
class LambdaClickListener(private val function : (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = function(v)
}
