/*
 * A cell that switches between collapsed and expanded, swapping its title between the more and
 * less strings and its arrow icon between down and up.
 */
package com.ixlalor.mobile.ui.common

import android.content.Context
import android.util.AttributeSet

import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ui.common.components.BaseCellView

import kotlinx.android.synthetic.main.details_cell_more_less_view.view.*

class DetailsCellMoreLessView : BaseCellView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.details_cell_more_less_view, this)
    }

    // The text view changes only when title is assigned, and the constructor assigns none.
    override var title: Int = 0
        set(value) {
            field = value
            titleTextView.setText(value)
        }

    private var expanded: Boolean = false

    val isExpanded
        get() = expanded


    // The branch reads the state from before the flip: collapsed turns into "less" with an up
    // arrow, and expanded turns into "more" with a down arrow; the flag is inverted last.
    fun toggleExpanded() {
        if (expanded) {
            title = R.string.more
            openImageView.setImageResource(R.drawable.ic_nav_down)
        } else {
            title = R.string.less
            openImageView.setImageResource(R.drawable.ic_nav_up)
        }
        expanded = !expanded
    }

}
