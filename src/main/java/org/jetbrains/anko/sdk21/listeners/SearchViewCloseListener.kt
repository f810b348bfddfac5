/*
 * Wraps a function as a SearchView close listener and returns whatever Boolean it yields.
 */
package org.jetbrains.anko.sdk21.listeners

import android.widget.SearchView

class SearchViewCloseListener (
        private val closeFunction: () -> Boolean
): SearchView.OnCloseListener {
    override fun onClose() = closeFunction()
}
