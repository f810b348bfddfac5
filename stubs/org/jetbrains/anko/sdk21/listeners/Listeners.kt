// Stand-in for Anko sdk21-listeners (org.jetbrains.anko.sdk21.listeners Listeners.kt): onClick,
// textChangedListener and onItemSelectedListener. The listener classes beside it in
// src/main/java are the project's own.
package org.jetbrains.anko.sdk21.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

fun View.onClick(l: (v: View?) -> Unit) {
    setOnClickListener(l)
}

fun TextView.textChangedListener(init: __TextWatcher.() -> Unit) {
    val listener = __TextWatcher()
    listener.init()
    addTextChangedListener(listener)
}

class __TextWatcher : TextWatcher {

    private var _beforeTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        _beforeTextChanged?.invoke(s, start, count, after)
    }

    fun beforeTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit) {
        _beforeTextChanged = listener
    }

    private var _onTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        _onTextChanged?.invoke(s, start, before, count)
    }

    fun onTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit) {
        _onTextChanged = listener
    }

    private var _afterTextChanged: ((Editable?) -> Unit)? = null

    override fun afterTextChanged(s: Editable?) {
        _afterTextChanged?.invoke(s)
    }

    fun afterTextChanged(listener: (Editable?) -> Unit) {
        _afterTextChanged = listener
    }
}

fun AdapterView<out android.widget.Adapter>.onItemSelectedListener(init: __AdapterView_OnItemSelectedListener.() -> Unit) {
    val listener = __AdapterView_OnItemSelectedListener()
    listener.init()
    onItemSelectedListener = listener
}

class __AdapterView_OnItemSelectedListener : AdapterView.OnItemSelectedListener {

    private var _onItemSelected: ((AdapterView<*>?, View?, Int, Long) -> Unit)? = null

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        _onItemSelected?.invoke(p0, p1, p2, p3)
    }

    fun onItemSelected(listener: (AdapterView<*>?, View?, Int, Long) -> Unit) {
        _onItemSelected = listener
    }

    private var _onNothingSelected: ((AdapterView<*>?) -> Unit)? = null

    override fun onNothingSelected(p0: AdapterView<*>?) {
        _onNothingSelected?.invoke(p0)
    }

    fun onNothingSelected(listener: (AdapterView<*>?) -> Unit) {
        _onNothingSelected = listener
    }
}
