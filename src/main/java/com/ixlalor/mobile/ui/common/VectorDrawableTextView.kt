/*
 * A text view that reads four drawable resource ids from custom attributes and loads them through
 * AppCompat so that vector drawables work. It tints each one with the text's default colour and
 * places them around the text at their intrinsic sizes.
 */
package com.ixlalor.mobile.ui.common

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView

import com.ixlalor.malakoff.mytransfert.R

class VectorDrawableTextView : AppCompatTextView {

    /**
     * An unset attribute yields NO_ID and so null, which leaves that side empty; the colour is
     * read once here, so later text colour changes do not tint the drawables again.
     */
    private fun get(id: Int): Drawable? {
        if (id == View.NO_ID) return null
        return AppCompatResources.getDrawable(context, id)?.mutate()?.apply {
            setColorFilter(textColors.defaultColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.VectorDrawableTextView)
        val left = a.getResourceId(R.styleable.VectorDrawableTextView_drawableLeftCompat, View.NO_ID)
        val right =
            a.getResourceId(R.styleable.VectorDrawableTextView_drawableRightCompat, View.NO_ID)
        val top = a.getResourceId(R.styleable.VectorDrawableTextView_drawableTopCompat, View.NO_ID)
        val bottom =
            a.getResourceId(R.styleable.VectorDrawableTextView_drawableBottomCompat, View.NO_ID)
        a.recycle()
        // The platform's argument order is left, top, right, bottom, unlike the order in which the
        // ids are read above.
        setCompoundDrawablesWithIntrinsicBounds(get(left), get(top), get(right), get(bottom))
    }

}
