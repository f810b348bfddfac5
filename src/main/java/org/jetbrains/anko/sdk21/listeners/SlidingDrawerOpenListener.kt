/*
 * Runs the given function each time the SlidingDrawer reports that it has opened.
 */
package org.jetbrains.anko.sdk21.listeners

import android.widget.SlidingDrawer

class SlidingDrawerOpenListener (
        private val drawerOpenedFunction: () -> Unit
): SlidingDrawer.OnDrawerOpenListener {
    override fun onDrawerOpened() = drawerOpenedFunction()
}
