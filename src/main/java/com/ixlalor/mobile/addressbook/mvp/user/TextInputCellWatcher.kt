package com.ixlalor.mobile.addressbook.mvp.user

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ixlalor.mobile.ui.common.components.TextInputCell

/**
 * Calls onChanged with the new text after every change to the text of cell.
 */
fun onValueChanged(cell: TextInputCell, onChanged: (String) -> Unit) {
    findEditText(cell)?.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            onChanged(s?.toString().orEmpty())
        }
    })
}

/**
 * The first EditText found under view, depth first.
 */
private fun findEditText(view: View): EditText? {
    if (view is EditText) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            findEditText(view.getChildAt(i))?.let { return it }
        }
    }
    return null
}
