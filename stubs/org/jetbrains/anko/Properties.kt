// Stand-in for Anko's generated view properties (org.jetbrains.anko Sdk*PropertiesKt and
// CustomViewProperties): write-only setters for colors, resources and drawables.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals.noGetter

var TextView.textColor: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(colorId) = setTextColor(context.getColor(colorId))

var TextView.textResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setText(v)

var ImageView.imageResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setImageResource(v)

var View.backgroundColor: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundColorResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(colorId) = setBackgroundColor(context.getColor(colorId))

var View.backgroundDrawable: Drawable?
    inline get() = background
    set(value) {
        background = value
    }

var CheckedTextView.checkMarkDrawableResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setCheckMarkDrawable(v)
