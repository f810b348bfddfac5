/*
 * Places a FloatingActionButtonMenu inside a CoordinatorLayout. When its layout params are
 * attached, the menu gets bottom gravity if no gravity was set. On each layout pass the parent
 * lays the menu out as usual, and then the menu is moved by its clip bounds if it touches a
 * margin-adjusted edge of the parent.
 */
package com.ixlalor.mobile.ui.common

import androidx.core.view.ViewCompat
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Puts the menu at the bottom by default and shifts it by its clip bounds
 * when it touches an edge of the parent.
 */
class FabBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<FloatingActionButtonMenu>() {

  override fun onAttachedToLayoutParams(params: CoordinatorLayout.LayoutParams) {
    if (params.gravity == Gravity.NO_GRAVITY) {
      params.gravity = Gravity.BOTTOM
    }
  }

  override fun onLayoutChild(
      parent: CoordinatorLayout,
      child: FloatingActionButtonMenu,
      layoutDirection: Int
  ): Boolean {
    // Let the parent place the child by gravity and margins first, so the edge checks below see
    // final left, top, right and bottom values.
    parent.onLayoutChild(child, layoutDirection)
    keepClipBoundsVisible(parent, child)
    return true
  }

  private fun keepClipBoundsVisible(
      parent: CoordinatorLayout,
      child: FloatingActionButtonMenu
  ) {
    val clipBounds = child.clipBounds ?: return
    // A clip rect whose centre lies at or before the origin on either axis causes no shift; an
    // empty rect of 0,0,0,0 has centre 0 and returns here.
    if (clipBounds.centerX() <= 0 || clipBounds.centerY() <= 0) return

    val layoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
    val deltaX: Int = when {
      // Touching the right edge moves the view right by clipBounds.right, and touching the left
      // edge moves it left by clipBounds.left; if both hold, the right test wins, and the vertical
      // check follows the same rule.
      child.right >= parent.width - layoutParams.rightMargin -> clipBounds.right
      child.left <= layoutParams.leftMargin -> -clipBounds.left
      else -> 0
    }
    val deltaY: Int = when {
      child.bottom >= parent.height - layoutParams.bottomMargin -> clipBounds.bottom
      child.top <= layoutParams.topMargin -> -clipBounds.top
      else -> 0
    }
    if (deltaY != 0) ViewCompat.offsetTopAndBottom(child, deltaY)
    if (deltaX != 0) ViewCompat.offsetLeftAndRight(child, deltaX)
  }
}
