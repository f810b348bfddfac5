/*
 * Builds one menu entry. It inflates the section layout, then sets the title text and the button
 * icon from the FloatingActionButtonSection styled attributes, which are read from the XML attrs
 * and the default style.
 */
package com.ixlalor.mobile.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.util.getRequiredDrawable

/**
 * Section of the [FloatingActionButtonMenu].
 */
class FloatingActionButtonSection : FrameLayout {

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
  ) {
    inflate(context, R.layout.fab_menu_section, this)
    val ta = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButtonSection, defStyleAttr, 0)
    // Index 1 holds the title and index 0 holds the icon resource; when no icon is given, resource
    // id 0 is passed to getRequiredDrawable as it is.
    findViewById<TextView>(ViewIds.tvTitle).text = ta.getString(1)

    val srcResId = ta.getResourceId(0, 0)
    findViewById<FloatingActionButton>(ViewIds.fab).setImageDrawable(getRequiredDrawable(context, srcResId))

    // The typed array is recycled only after both values have been read.
    ta.recycle()
  }
}
