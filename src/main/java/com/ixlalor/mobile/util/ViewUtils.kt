/*
 * Kotlin helpers for Android views: dialog dimming, window width, tooltips, centring a
 * RecyclerView item, capturing a view as a bitmap, snackbars, and building form rows inside a
 * ViewGroup. Each form builder creates its cell with the parent's context, sets title and id,
 * appends it with addView and returns it, so callers keep a reference to read or change it later.
 * addActionButton links the rows at click time by toggling every BaseCellView child flagged
 * shouldBeHidden. scrollToCenterDelayed reaches computeCenterOffset through getCenterOffset after
 * a 100 ms post.
 */
package com.ixlalor.mobile.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ui.common.DetailsCellMoreLessView
import com.ixlalor.mobile.ui.common.DetailsSectionView
import com.ixlalor.mobile.ui.common.components.BaseCellView
import com.ixlalor.mobile.ui.common.components.DetailsCellEditView
import com.ixlalor.mobile.ui.common.components.SpinnerCellEditView
import com.ixlalor.mobile.ui.common.components.SwitchCellEditView
import com.ixlalor.mobile.ui.common.components.TextInputCell

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk21.listeners.onClick

/**
 * Keeps FLAG_DIM_BEHIND set but with a dim amount of 0, so nothing behind the dialog is darkened;
 * a dialog without a window is left as is, and the same dialog is returned for chaining.
 */
fun enableTransparentDim(dialog: Dialog): Dialog {
    dialog.window?.let {
        it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        it.setDimAmount(0F)
    }
    return dialog
}

fun Dialog.clearDimBehind() {
    window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
}

/**
 * The params are reassigned rather than only edited, because the assignment goes through
 * setAttributes, which is what pushes the new width to the window.
 */
fun Window.setWindowWidth(width: Int) {
    val params = attributes
    params.width = width
    attributes = params
}

/**
 * Walks from the last index down, so the result is the visible child nearest the end; INVISIBLE
 * and GONE children are both skipped, and null comes back when there are no children or none is
 * VISIBLE.
 */
fun ViewGroup.findLastVisibleChild(): View? {
    return (childCount - 1 downTo 0).asSequence()
            .map { getChildAt(it) }
            .firstOrNull { it.visibility == View.VISIBLE }
}

fun View.setTooltipText(text: CharSequence) {
    // The check is inclusive, so API 26 itself also gets no tooltip on sw600dp layouts.
    if (context.resources.getBoolean(R.bool.isSw600dp)
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
        // No tooltip on tablets up to API 26
        return
    }
    TooltipCompat.setTooltipText(this, text)
}

fun RecyclerView.ViewHolder.getContext(): Context {
    return itemView.context
}

fun RecyclerView.getCenterOffset(orientation: Int): Int? {
    return computeCenterOffset(this, orientation)
}

/**
 * Throws at once when the layout manager is not a LinearLayoutManager, null included; the scroll
 * itself runs 100 ms later, and is skipped when no offset can be computed.
 */
fun RecyclerView.scrollToCenterDelayed(position: Int) {
    val layoutManager = layoutManager
    if (layoutManager !is LinearLayoutManager) {
        throw UnsupportedOperationException("Unsupported layout manager")
    }

    postDelayed({
        getCenterOffset(layoutManager.orientation)?.let {
            layoutManager.scrollToPositionWithOffset(position, it)
        }
    }, 100)
}

/**
 * Offset that centres an item: half the container size minus half the last child's size along the
 * orientation. Example: a vertical list shown 1000 px tall with a 200 px last child gives 500 -
 * 100 = 400. The last child's size is used whatever position is scrolled to, and null is returned
 * when the list has no children.
 */
private fun computeCenterOffset(view: RecyclerView, orientation: Int): Int? {
    var offset: Int? = null
    val childCount = view.childCount
    val lastChild = view.getChildAt(childCount - 1)
    if (lastChild != null) {
        val rect = Rect()
        val containerSize: Int
        val childSize: Int
        // Is the view visible ?
        if (view.getGlobalVisibleRect(rect)) {
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                containerSize = rect.width() / 2
                childSize = lastChild.width / 2
            } else {
                containerSize = rect.height() / 2
                childSize = lastChild.height / 2
            }
        } else { // Not ready, but we can compute a best offset
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                containerSize = view.width / 2
                childSize = lastChild.width / 2
            } else {
                containerSize = view.height / 2
                childSize = lastChild.height / 2
            }
        }
        offset = containerSize - childSize
    }

    return offset
}

/**
 * Returns null for unmeasured or zero-size views. RGB_565 has no alpha channel, so the bitmap is
 * filled with opaque white first and transparent parts of the view come out white.
 */
fun captureViewBitmap(view: View): Bitmap? {
    if (view.width <= 0 || view.height <= 0) {
        return null
    }

    // Create the Bitmap and clear it
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
    bitmap.eraseColor(0xFFFFFFFF.toInt())

    // Draw the view on the bitmap
    val canvas = Canvas(bitmap)
    view.draw(canvas)

    return bitmap
}

fun View.showSnackbarRes(@StringRes messageRes: Int, duration: Int = Snackbar.LENGTH_SHORT,
                         @ColorInt backgroundColor: Int? = null,
                         onSnackbarBuilt: (Snackbar) -> Unit = {}) {
    val message = context.getString(messageRes)
    showSnackbarText(message, duration, backgroundColor, onSnackbarBuilt)
}

fun View.showSnackbarText(message: String, duration: Int = Snackbar.LENGTH_SHORT,
                          @ColorInt backgroundColor: Int? = null,
                          callback: (Snackbar) -> Unit = {}) {
    val snackbar = Snackbar.make(this, message, duration)

    // The callback runs before the colour and show(), so it can add actions, for example through
    // setSnackbarAction, but any background it sets on snackbar.view is overwritten when
    // backgroundColor is given.
    callback(snackbar)

    if (backgroundColor != null) {
        snackbar.view.backgroundColor = backgroundColor
    }

    // Display
    snackbar.show()
}

/**
 * A null actionTextColor leaves the snackbar's default action colour.
 */
fun setSnackbarAction(snackbar: Snackbar, @StringRes actionRes: Int,
                               @ColorInt actionTextColor: Int?,
                               callback: (View) -> Unit) {
    snackbar.setAction(actionRes, callback)

    // Set action text color
    if (actionTextColor != null) {
        snackbar.setActionTextColor(actionTextColor)
    }
}

fun SwipeRefreshLayout.setPrimaryColorScheme() {
    setColorSchemeResources(R.color.color_primary)
}

/**
 * Wraps a new titled DetailsSectionView in a CardView, adds the card to this group and returns the
 * inner section, so fields added to it land inside the card. Inflating with a null root leaves the
 * card without layout params until addView supplies the parent's defaults; in a LinearLayout those
 * are LinearLayout.LayoutParams, which is why the cast works only after addView. Margins are 8dp
 * at left, right and bottom.
 */
@SuppressLint("InflateParams")
fun ViewGroup.addDetailsSection(@StringRes title: Int): DetailsSectionView {
    val ctx = context

    val section = DetailsSectionView(ctx)
    section.title = section.context.getString(title)

    val detailsSection = LayoutInflater.from(context).inflate(R.layout.section_cardview, null) as CardView
    detailsSection.addView(section)
    detailsSection.visibility = View.VISIBLE

    addView(detailsSection)

    if (this is LinearLayout) {
        val lp = detailsSection.layoutParams as LinearLayout.LayoutParams
        val padding = ctx.dip(8)
        lp.setMargins(padding, 0, padding, padding)
        detailsSection.layoutParams = lp
    }

    return section
}

/**
 * A null value is shown as empty text, and inputType and imeOption are applied only when given;
 * hide() runs before the cell is attached, and setRequired is always called.
 */
fun ViewGroup.addTextInputField(@StringRes title: Int, id: Int, value: String? = null, inputType: Int? = null, imeOption: Int? = null, hidden: Boolean = false, required:Boolean = false): TextInputCell {
    val textInput = TextInputCell(context)

    textInput.title = title
    textInput.setValue(value ?: "")

    if (inputType != null) {
        textInput.setInputType(inputType)
    }

    if (imeOption != null) {
        textInput.setImeOption(imeOption)
    }

    textInput.setId(id)

    if (hidden) {
        textInput.hide()
    }

    textInput.setRequired(required)

    addView(textInput)

    return textInput
}

/**
 * A null value leaves the cell's own value untouched.
 */
fun ViewGroup.addDetailField(@StringRes title: Int, id: Int, value: String?): DetailsCellEditView {
    val cell = DetailsCellEditView(context)
    cell.title = title
    if (value != null) {
        cell.value = value
    }
    cell.setId(id)
    addView(cell)

    return cell
}

fun ViewGroup.addCheckBoxField(@StringRes title: Int, id: Int, checked: Boolean = false): SwitchCellEditView {
    val view = SwitchCellEditView(context)
    view.title = title
    view.setChecked(checked)
    view.setId(id)
    addView(view)

    return view
}

fun ViewGroup.addDropdownField(@StringRes title: Int, id: Int, values: List<String>, defaultValue: String): SpinnerCellEditView {
    val view = SpinnerCellEditView(context)
    view.title = title
    view.defaultValue = defaultValue
    view.values = values
    view.setId(id)
    addView(view)

    return view
}

/**
 * The click handler scans this group's children at click time, so cells added after the button are
 * included too. Each flagged BaseCellView flips between VISIBLE and GONE, and an INVISIBLE one
 * becomes VISIBLE; since each cell flips on its own state, flagged cells stay in step with the
 * button only if they all start alike.
 */
fun ViewGroup.addActionButton(@StringRes title: Int, id: Int): DetailsCellMoreLessView {
    val actionButton = DetailsCellMoreLessView(context)
    actionButton.title = title
    actionButton.setId(id)

    actionButton.onClick {
        actionButton.toggleExpanded()

        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is BaseCellView) {
                if (view.shouldBeHidden) {
                    view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
        }
    }

    addView(actionButton)
    return actionButton
}
