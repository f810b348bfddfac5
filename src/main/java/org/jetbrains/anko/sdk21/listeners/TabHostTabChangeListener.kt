/*
 * Passes each TabHost tab change to the given function as the selected tab's id.
 */
package org.jetbrains.anko.sdk21.listeners

import android.widget.TabHost

class TabHostTabChangeListener (
        private val tabChangeFunction: (String) -> Unit
): TabHost.OnTabChangeListener {
    override fun onTabChanged(tabId: String) = tabChangeFunction(tabId)
}
