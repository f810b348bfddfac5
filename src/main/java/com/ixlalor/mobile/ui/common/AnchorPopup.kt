/*
 * Shows a content view either as a floating popup beside an anchor or as a fully expanded bottom
 * sheet, choosing by the isSw600dp boolean resource. The constructor builds only one of the two
 * containers and leaves the other null, so show, dismiss and setDismissCallback act only on the
 * one that exists. On the popup path, show either drops the popup below the anchor or places it to
 * one side, centred on the anchor vertically and kept between the status bar and the bottom of the
 * root view.
 */
package com.ixlalor.mobile.ui.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixlalor.malakoff.mytransfert.R

import org.jetbrains.anko.dip

class AnchorPopup(
    private val anchorView: View,
    width: Int? = null
) {

    interface DismissCallback {
        fun onDismiss()
    }

    enum class Placement {
        LEFT, RIGHT, DROP_DOWN
    }

    private var popupWindow: PopupWindow? = null

    private var bottomSheetDialog: BottomSheetDialog? = null

    private val anchorContext: Context
        get() = anchorView.context

    private val isTabletLayout: Boolean
        get() = anchorContext.resources.getBoolean(R.bool.isSw600dp)

    init {
        if (isTabletLayout) {
            // The last argument makes the popup focusable, and a null width makes it wrap its
            // content; the elevation below is 1dp converted to pixels.
            popupWindow = PopupWindow(anchorView, width ?: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            bottomSheetDialog = null
            popupWindow?.run {
                setBackgroundDrawable(ColorDrawable(Color.WHITE))
                elevation = anchorContext.dip(1).toFloat()
                animationStyle = android.R.style.Animation_Dialog
            }
        } else {
            popupWindow = null
            bottomSheetDialog = BottomSheetDialog(anchorContext).apply {
                setContentView(anchorView)
                // After setContentView the view sits inside the sheet's container, so its parent
                // is where BottomSheetBehavior is found; forcing STATE_EXPANDED opens the sheet
                // fully.
                val parent = anchorView.parent as View
                val bottomSheetBehavior = BottomSheetBehavior.from(parent)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    fun show(anchor: View?, placement: Placement = Placement.LEFT) {
        if (isTabletLayout) {
            // On the popup path a null anchor shows nothing; on the bottom-sheet path both anchor
            // and placement are ignored.
            anchor?.let { view ->
                popupWindow?.let { showPopupWindow(it, view, placement) }
            }
        } else {
            bottomSheetDialog?.show()
        }
    }

    fun dismiss() {
        bottomSheetDialog?.dismiss()
        popupWindow?.dismiss()
    }

    /**
     * Only the existing container gets the listener; calling this again replaces the earlier
     * callback.
     */
    fun setDismissCallback(callback: DismissCallback) {
        bottomSheetDialog?.setOnDismissListener { callback.onDismiss() }
        popupWindow?.setOnDismissListener { callback.onDismiss() }
    }

    private fun showPopupWindow(popup: PopupWindow, anchor: View, placement: Placement) {
        if (placement != Placement.DROP_DOWN) {
            // The content is measured with unspecified specs to get its natural size, which the
            // position maths below needs before the popup is shown.
            popup.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            val location = intArrayOf(0, 0)
            anchor.getLocationInWindow(location)

            val centerY = location[1] + anchor.height / 2
            val preferredY = centerY - popup.contentView.measuredHeight / 2
            val minY = getStatusBarHeight(anchor.context)
            val maxY = anchor.rootView.height - popup.contentView.measuredHeight
            // LEFT puts the popup's right edge on the anchor's left edge and RIGHT starts it at
            // the anchor's right edge; with the anchor at x=300 and 100 wide and content 200 wide,
            // LEFT gives 100 and RIGHT gives 400.
            val x =  if (placement == Placement.LEFT)  location[0] - popup.contentView.measuredWidth else location[0] + anchor.width
            // With an anchor at y=50 that is 40 high and content 300 high, preferredY is
            // 70-150=-80, so it is raised to the status bar height; the minY test comes first, so
            // it wins if maxY is below it.
            val y = when {
                preferredY < minY -> minY
                preferredY > maxY -> maxY
                else -> preferredY
            }
            popup.showAtLocation(anchor.rootView, Gravity.NO_GRAVITY, x, y)
        } else {
            popup.showAsDropDown(anchor)
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        // This looks up the platform's status_bar_height dimension by name and falls back to 0
        // when the id is not found.
        val statusBarHeightId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (statusBarHeightId > 0) {
            context.resources.getDimensionPixelSize(statusBarHeightId)
        } else {
            0
        }
    }
}
