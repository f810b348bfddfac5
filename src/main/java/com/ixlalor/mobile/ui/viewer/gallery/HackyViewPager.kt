package com.ixlalor.mobile.ui.viewer.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

internal class HackyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ViewPager(context, attrs) {

    // Any error raised while intercepting touches is swallowed and the event is not intercepted.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Catching Throwable also covers Errors. Returning false leaves the gesture to the child
        // views.
        return try { super.onInterceptTouchEvent(ev) } catch (e: Throwable) { false }
    }
}
