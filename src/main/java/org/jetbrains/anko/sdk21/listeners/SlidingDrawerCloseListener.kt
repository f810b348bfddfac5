/*
 * Runs the given function each time the SlidingDrawer reports that it has closed.
 */
package org.jetbrains.anko.sdk21.listeners

import android.widget.SlidingDrawer

class SlidingDrawerCloseListener (
        private val drawerClosedFunction: () -> Unit
): SlidingDrawer.OnDrawerCloseListener {
    override fun onDrawerClosed() = drawerClosedFunction()
}
