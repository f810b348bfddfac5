/*
 * Feeds an annotation toolbar list from a fixed sequence of tool buttons and separators, and
 * renders each button as an ImageButton with an icon, a tooltip and a selected state. The
 * selection lives in selectedTool. A click only reports the tool through listener, so the
 * highlight moves only when the owner assigns selectedTool, whose setter rebinds the old and new
 * rows. Buttons and separators use different layouts, and the layout resource id doubles as the
 * view type.
 */
package com.ixlalor.pdfkit.internal.ui.notes

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.RecyclerView
import app.pdf.viewer.res.DrawableResources
import app.pdf.viewer.R
import app.pdf.viewer.res.StringResources
import com.ixlalor.pdfkit.internal.ui.PdfViewHolder
import com.soldebex.pdf.tools.ToolManager
import com.soldebex.pdf.tools.m

internal class ToolAdapter : RecyclerView.Adapter<PdfViewHolder>() {

    companion object {
        /**
         * List order is screen order, and positions are indices into this list: PAN is at 0,
         * separators sit at 1, 6, 10 and 15, and REMOVER is at 16, 17 items in all. Each tool mode
         * appears once, so indexOfTool maps a tool to a single row.
         */
        private val tools = listOf(
            ToolItem.ToolButton(
                ToolManager.ToolMode.PAN,
                DrawableResources.pdfkit_ic_edition_move,
                StringResources.controls_annotation_toolbar_tool_description_pan
            ),
            ToolItem.ToolSeparator,
            ToolItem.ToolButton(
                ToolManager.ToolMode.TEXT_HIGHLIGHT,
                DrawableResources.pdfkit_ic_edition_marker,
                StringResources.controls_annotation_toolbar_tool_description_text_highlight
            ),
            ToolItem.ToolButton(
                ToolManager.ToolMode.TEXT_STRIKEOUT,
                DrawableResources.pdfkit_ic_annotation_text_strikeout,
                StringResources.controls_annotation_toolbar_tool_description_text_strikeout
            ),
            ToolItem.ToolButton(
                ToolManager.ToolMode.TEXT_UNDERLINE,
                DrawableResources.pdfkit_ic_annotation_text_underline,
                StringResources.controls_annotation_toolbar_tool_description_text_underline
            ),
            ToolItem.ToolButton(
                ToolManager.ToolMode.TEXT_CREATE,
                DrawableResources.pdfkit_ic_edition_text,
                StringResources.controls_annotation_toolbar_tool_description_freetext
            ),
            ToolItem.ToolSeparator,
            ToolItem.ToolButton(
                ToolManager.ToolMode.TEXT_ANNOT_CREATE,
                DrawableResources.pdfkit_ic_annotation_bubble,
                StringResources.controls_annotation_toolbar_tool_description_stickynote
            ),
            ToolItem.ToolButton(
                ToolManager.ToolMode.INK_CREATE,
                DrawableResources.pdfkit_ic_edit,
                StringResources.controls_annotation_toolbar_tool_description_freehand
            ),
            ToolItem.ToolButton(
                ToolManager.ToolMode.SIGNATURE,
                DrawableResources.pdfkit_ic_signature,
                StringResources.controls_annotation_toolbar_tool_description_signature
            ),
            ToolItem.ToolSeparator,
            ToolItem.ToolButton(
                ToolManager.ToolMode.ARROW_CREATE,
                DrawableResources.pdfkit_ic_annotation_arrow,
                StringResources.controls_annotation_toolbar_tool_description_arrow
            ),
            ToolItem.ToolButton(
                ToolManager.ToolMode.LINE_CREATE,
                DrawableResources.pdfkit_ic_annotation_line,
                StringResources.controls_annotation_toolbar_tool_description_line
            ),
            ToolItem.ToolButton(
                ToolManager.ToolMode.RECT_CREATE,
                DrawableResources.pdfkit_ic_annotation_rectangle,
                StringResources.controls_annotation_toolbar_tool_description_rectangle
            ),
            ToolItem.ToolButton(
                ToolManager.ToolMode.OVAL_CREATE,
                DrawableResources.pdfkit_ic_annotation_ellipse,
                StringResources.controls_annotation_toolbar_tool_description_oval
            ),
            ToolItem.ToolSeparator,
            ToolItem.ToolButton(
                ToolManager.ToolMode.REMOVER,
                DrawableResources.pdfkit_ic_edition_eraser,
                StringResources.controls_annotation_toolbar_tool_description_eraser
            )
        )
    }

    /**
     * Defaults to PAN, the button at position 0.
     */
    var selectedTool: m.t = ToolManager.ToolMode.PAN
        set(tool) {
            // Assigning the current tool returns early, which skips two needless rebinds.
            if (field == tool) return
            val previousIndex = indexOfTool(field)
            val index = indexOfTool(tool)
            // The new value is stored only when both the old and the new tool have a button in the
            // list; otherwise the assignment leaves selectedTool as it was. For example, switching
            // from PAN to INK_CREATE rebinds positions 0 and 8.
            if (previousIndex != -1 && index != -1) {
                field = tool
                notifyItemChanged(previousIndex)
                notifyItemChanged(index)
            }
        }

    /**
     * Recomputed on every read by scanning the list. Because the default and every stored value
     * have a button, this is a button position rather than -1.
     */
    val selectedPosition
        get() = indexOfTool(selectedTool)

    var listener: OnToolSelectedListener? = null

    override fun getItemCount(): Int = tools.size

    /**
     * The layout id itself is the view type, so onCreateViewHolder can inflate it directly.
     * ToolSeparator is a singleton object, so == identifies it.
     */
    override fun getItemViewType(position: Int): Int =
        if (tools[position] == ToolItem.ToolSeparator) R.layout.pdfkit_tool_separator else R.layout.pdfkit_tool_item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfViewHolder =
        PdfViewHolder(
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        )

    /**
     * Separator rows need no binding. A button row casts itemView to ImageButton, so the root of
     * pdfkit_tool_item must be one. The click lambda reads listener when the click happens, so a
     * listener set after binding still gets clicks, and a null listener makes the click do
     * nothing.
     */
    override fun onBindViewHolder(holder: PdfViewHolder, position: Int) {
        val item = tools[position]
        if (item is ToolItem.ToolButton) {
            val button = holder.itemView as ImageButton
            button.setImageResource(item.iconRes)
            // The selected state is recomputed on every bind, so the notifyItemChanged calls in
            // the selectedTool setter are what move the highlight.
            button.isSelected = item.tool == selectedTool
            button.setOnClickListener { listener?.onToolSelected(item.tool) }
            TooltipCompat.setTooltipText(button, button.context.getString(item.descriptionRes))
        }
    }

    /**
     * Linear scan that skips separators and returns -1 when no button carries the tool.
     */
    private fun indexOfTool(tool: m.t): Int =
        tools.indexOfFirst { it is ToolItem.ToolButton && it.tool == tool }

    /**
     * A button row carries a tool mode plus drawable and string resource ids, while a separator
     * carries nothing.
     */
    private sealed class ToolItem {
        class ToolButton(
            val tool: m.t,
            val iconRes: Int,
            val descriptionRes: Int
        ) : ToolItem()

        object ToolSeparator : ToolItem()
    }

    /**
     * Declared as a fun interface so callers can assign a lambda.
     */
    internal fun interface OnToolSelectedListener {
        fun onToolSelected(tool: m.t)
    }
}
