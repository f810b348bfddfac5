/*
 * Adapts a lambda to View.OnClickListener, passing each clicked view straight to it.
 */
package com.ixlalor.mobile.ui.viewer.gallery

import android.view.View

internal class GalleryClickListener(private val clickHandler: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        clickHandler.invoke(view)
    }
}
