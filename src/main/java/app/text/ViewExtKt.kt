/*
 * Extensions for views: dp conversion delegates to the view's Context, and setOnTextChanged wraps
 * a lambda in a TextWatcher.
 */
package app.text

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

fun View.dpToPx(dp: Int): Int = context.dpToPx(dp)
fun View.dpToPx(dp: Float): Int = context.dpToPx(dp)

/** Text Watcher */
fun EditText.setOnTextChanged(onChanged: (String?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        // Only afterTextChanged forwards anything, passing the whole new text after each change,
        // or null when the Editable is null.
        override fun afterTextChanged(s: Editable?) =
            onChanged(s?.toString())

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
