/*
 * Keeps PDF tool selection in step with a tool bar shown inside an action mode. When the action
 * mode is created, the controller passes itself to toolManager, resets to PAN and sets a
 * horizontal RecyclerView backed by ToolAdapter as the custom view; onDestroyActionMode reverses
 * these steps. Picking a tool in the adapter calls switchTool, which builds the new tool through
 * toolManager, and tool changes reported through a(newTool, oldTool) move the adapter's selection
 * back in line. A single tap in a drawing or markup mode returns to PAN, and every other gesture
 * or key callback here returns false or does nothing.
 */
package com.ixlalor.pdfkit.internal.ui.notes

import androidx.appcompat.view.ActionMode

import android.content.Context
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldebex.pdf.PDFViewCtrl
import com.soldebex.pdf.tools.Tool
import com.soldebex.pdf.tools.m

internal class ToolModeController(private val context: Context, private val toolManager: m) : ActionMode.Callback, m.r, m.n, View.OnLayoutChangeListener, ToolAdapter.OnToolSelectedListener {

    override fun onDoubleTap(e: MotionEvent) = false

    override fun onLongPress(e: MotionEvent) = false

    override fun onKeyUp(keyCode: Int, event: KeyEvent) = false

    override fun onScaleBegin(x: Float, y: Float) = false

    override fun onScale(x: Float, y: Float) = false

    override fun onScaleEnd(x: Float, y: Float) = false

    override fun onScrollChanged(l: Int, t: Int, ol: Int, ot: Int) {
    }

    override fun onUp(e: MotionEvent, info: PDFViewCtrl.q) = false

    override fun onMove(ev1: MotionEvent, ev2: MotionEvent, dx: Float, dy: Float) = false

    /*
     * Action mode
     */

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Registers here; onDestroyActionMode(mode) unregisters, and both ends reset to PAN.
        toolManager.a(this as m.n)
        toolManager.a(this as m.r)
        // Every action-mode session starts in PAN, whatever tool was active before.
        switchTool(m.s.PAN)

        // The list listens to its own layout changes so it can scroll the selected tool back into
        // view.
        recyclerView = RecyclerView(context).apply {
            adapter = this@ToolModeController.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            overScrollMode = View.OVER_SCROLL_NEVER
            addOnLayoutChangeListener(this@ToolModeController)
        }.also(mode::setCustomView)

        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

    override fun onActionItemClicked(mode: ActionMode, menu: MenuItem) = false

    override fun onDestroyActionMode(mode: ActionMode) {
        // run returns null, so recyclerView is cleared once its listener is removed and stays null
        // if it was already null.
        recyclerView = recyclerView?.run { removeOnLayoutChangeListener(this@ToolModeController) ; null }
        switchTool(m.s.PAN)
        toolManager.b(this as m.r)
        // The cast to m.n? tells the compiler which overload of a receives the null.
        toolManager.a(null as m.n?)
    }

    /*
     * Screen layout
     */

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        recyclerView?.apply {
            // Only a width change re-runs smoothScrollToPosition() with the selected position; height changes are
            // ignored.
            if (oldRight - oldLeft != width)
                // Example: if the width changes from 600 to 900, the list scrolls back to the
                // selected tool.
                smoothScrollToPosition(this@ToolModeController.adapter.selectedPosition)
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        var disabled = false
        val mode = toolManager.n()

        // REMOVER is missing from this list, so a tap in remover mode keeps the current tool.
        if (mode.toolMode == m.s.TEXT_HIGHLIGHT ||
            mode.toolMode == m.s.TEXT_STRIKEOUT ||
            mode.toolMode == m.s.TEXT_UNDERLINE ||
            mode.toolMode == m.s.INK_CREATE ||
            mode.toolMode == m.s.ARROW_CREATE ||
            mode.toolMode == m.s.LINE_CREATE ||
            mode.toolMode == m.s.RECT_CREATE ||
            mode.toolMode == m.s.OVAL_CREATE) {
            switchTool(m.s.PAN)
            // The view returned by l() is invalidated so it redraws after the switch to PAN.
            toolManager.l().invalidate()
            disabled = true
        }

        // True only when the tap caused a switch to PAN.
        return disabled
    }

    /*
     * Tool selection
     */

    private val adapter = ToolAdapter().apply {
        listener = this@ToolModeController
    }

    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode.
     */
    private var recyclerView: RecyclerView? = null

    override fun a(newTool: m.q, oldTool: m.q) {
        // Example: a change from a CustomTool always updates the selection, and a change to PAN
        // updates it only when the selected tool is not an annotation mode.
        if (oldTool is CustomTool || newTool.toolMode == m.s.PAN && !adapter.selectedTool.isAnnotationMode())
            adapter.selectedTool = newTool.toolMode
    }

    override fun onToolSelected(mode: m.t) = switchTool(mode)

    private fun m.t.isAnnotationMode() = ToolModeChecks.matchesAnnotationMode(this)

    /**
     * The current tool gets onClose() unless it is INK_CREATE.
     */
    private fun switchTool(mode: m.t) {
        val oldTool = toolManager.n()
        if (oldTool.toolMode != m.s.INK_CREATE) {
            oldTool.onClose()
        }

        // A new CustomTool is passed in on each call, and the result must be a Tool or the cast
        // throws.
        val newTool = toolManager.a(mode, CustomTool(toolManager.l())) as Tool
        // Annotation modes keep the same tool mode for the next tool; other modes do not.
        newTool.setForceSameNextToolMode(mode.isAnnotationMode())
        toolManager.a(newTool)

    }

    private class CustomTool(ctrl: PDFViewCtrl) : Tool(ctrl) {
        /**
         * A new UnknownToolMode is returned on each call, and its a() gives -1.
         */
        override fun getToolMode(): m.t {
            return UnknownToolMode()
        }
        internal class UnknownToolMode : m.t {
            override fun a(): Int {
                return -1
            }
        }

    }


    private object ToolModeChecks {
        /**
         * Unlike the list in onSingleTapConfirmed, this check also counts REMOVER.
         */
        fun matchesAnnotationMode(mode: m.t): Boolean {
            return mode == m.s.TEXT_HIGHLIGHT || mode == m.s.TEXT_STRIKEOUT || mode == m.s.TEXT_UNDERLINE ||
                    mode == m.s.INK_CREATE || mode == m.s.ARROW_CREATE || mode == m.s.LINE_CREATE ||
                    mode == m.s.RECT_CREATE || mode == m.s.OVAL_CREATE || mode == m.s.REMOVER
        }
    }
}
