/*
 * A ViewPager that refuses touch events, never intercepts them and reports that it cannot scroll
 * horizontally, so pages change only through setCurrentItem, as MasterDetailController does when
 * bottom navigation items are selected.
 */
package com.ixlalor.uicomponents.masterdetail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent?) = false

    override fun canScrollHorizontally(i: Int): Boolean = false
}
