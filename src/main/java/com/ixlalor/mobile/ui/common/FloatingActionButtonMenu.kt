/*
 * A frame layout that inflates the main add button and a backing container, and collects every
 * FloatingActionButtonSection added as a child. After bindClickListeners is called, a click on the
 * add button or the container toggles the menu. Expanding rotates the add button, fades the
 * container in and stacks the sections upward with translationY. Collapsing reverses this and sets
 * views to GONE when their animations end. The expanded flag is saved with the view state, so a
 * recreated menu comes back expanded without animation.
 */
package com.ixlalor.mobile.ui.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds

/**
 * FAB that expands to a menu with more sub-buttons.
 */
class FloatingActionButtonMenu : FrameLayout {

  /**
   * Filled by addView in the order children are added; in expand, sections[0] gets the margin
   * offset and every later section gets the 56dp step.
   */
  private val sections = listOf<FloatingActionButtonSection>().toMutableList()
  private var expanded = false

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
  ) {
    inflate(context, R.layout.fab_menu, this)
  }

  /**
   * FrameLayout routes its other addView overloads, including those used by XML inflation, to this
   * one, so sections declared in the layout are tracked.
   */
  override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
    super.addView(child, index, params)
    when (child) {
      is FloatingActionButtonSection -> sections.add(child)
    }
  }

  fun hideAddButton() {
    findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(ViewIds.fabAdd)
        .hide()
  }

  fun isExpanded(): Boolean {
    return expanded
  }

  fun bindClickListeners() {
    findViewById<View>(ViewIds.fabAdd).setOnClickListener { toggle() }
    findViewById<View>(ViewIds.fabGlobalContainer).setOnClickListener { toggle() }
  }

  // Only this view's own state is kept; the children are not saved or restored.
  override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable?>) {
    dispatchThawSelfOnly(container)
  }

  override fun dispatchSaveInstanceState(container: SparseArray<Parcelable?>) {
    dispatchFreezeSelfOnly(container)
  }

  fun showAddButton() {
    findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(ViewIds.fabAdd)
        .show()
  }

  fun toggle() {
    if (expanded) {
      collapse()
    } else {
      expand()
    }
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    // A state that is not SavedState throws ClassCastException at this cast.
    state as SavedState
    super.onRestoreInstanceState(state.superState)

    if (state.isExpanded) {
      // Restoring without animation sets visibility, alpha and translation at once.
      expand(animate = false)
    }
  }

  override fun onSaveInstanceState(): Parcelable {
    val superState = super.onSaveInstanceState()
    return SavedState(superState, expanded)
  }

  fun expand(animate: Boolean = true) {
    if (expanded) return
    rotateAddButton(135f)
    if (animate) {
      // The container becomes visible only when the fade starts; a ViewPropertyAnimator starts by
      // itself on the next frame.
      findViewById<View>(ViewIds.fabGlobalContainer)
          .animate()
          .alpha(1f)
          .withStartAction { findViewById<View>(ViewIds.fabGlobalContainer).visibility = View.VISIBLE }
    } else {
      findViewById<View>(ViewIds.fabGlobalContainer).visibility = View.VISIBLE
      findViewById<View>(ViewIds.fabGlobalContainer).alpha = 1f
    }

    // For example, at density 2 bottomMargin is 128px; if fab_normal_margin is 32px, the first
    // section moves to -160px and each later one 112px higher, so the second sits at -272px.
    var yOffset = bottomMargin
    val sectionMarginOffset =
        context.resources.getDimensionPixelSize(R.dimen.fab_normal_margin)

    sections.forEach {
      yOffset += if (it == sections[0]) {
        sectionMarginOffset.toFloat()
      } else {
        56f * density
      }

      if (animate) {
        it.animate()
            .translationY(-yOffset)
            .alpha(1f)
            .withStartAction {
              it.visibility = View.VISIBLE
            }
      } else {
        it.visibility = View.VISIBLE
        it.alpha = 1f
        it.translationY = -yOffset
      }
    }

    expanded = true
  }

  fun collapse() {
    if (!expanded) return
    rotateAddButton(0f)
    // The container is set to GONE only after the fade-out ends, so it stays visible while fading.
    findViewById<View>(ViewIds.fabGlobalContainer)
        .animate()
        .alpha(0f)
        .withEndAction { findViewById<View>(ViewIds.fabGlobalContainer).visibility = View.GONE }

    sections.forEach {
      it.animate()
          .translationY(bottomMargin)
          .alpha(0f)
          .withEndAction {
            it.visibility = View.GONE
          }
    }

    expanded = false
  }

  /**
   * 64dp in pixels, recomputed from the display density on each read.
   */
  private val bottomMargin: Float
    get() = 64f * density

  private val density: Float
    get() = context.resources.displayMetrics.density

  /**
   * The target is 135 degrees when expanding and 0 when collapsing; the overshoot interpolator
   * swings past the target before it settles.
   */
  private fun rotateAddButton(rotation: Float) {
    findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(ViewIds.fabAdd)
        .animate()
        .rotation(rotation)
        .withLayer()
        .setDuration(300)
        .setInterpolator(OvershootInterpolator())
        .start()
  }

  private class SavedState : BaseSavedState {
    val isExpanded: Boolean

    private constructor(source: Parcel) : super(source) {
      // Reads the single byte written by writeToParcel; any nonzero value means expanded.
      isExpanded = source.readByte() != 0.toByte()
    }

    constructor(parcelable: Parcelable?, isExpanded: Boolean) : super(parcelable) {
      this.isExpanded = isExpanded
    }

    override fun writeToParcel(out: Parcel?, flags: Int) {
      super.writeToParcel(out, flags)
      out?.writeByte(if (isExpanded) 1.toByte() else 0.toByte())
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<SavedState> {
        override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)

        override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
      }
    }
  }

  companion object {
  }
}
