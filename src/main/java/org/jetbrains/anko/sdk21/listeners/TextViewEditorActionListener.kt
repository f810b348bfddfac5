/*
 * Adapts a function into a TextView editor-action listener; the event may be null, and the
 * function's Boolean is returned unchanged.
 */
package org.jetbrains.anko.sdk21.listeners

import android.view.KeyEvent
import android.widget.TextView

class TextViewEditorActionListener (
        private val editorActionFunction: (TextView, Int, KeyEvent?) -> Boolean
): TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean = editorActionFunction(view, actionId, event)
}
