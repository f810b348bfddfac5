/*
 * A vertical section container whose inflated header shows a title from XML, with further children
 * stacked below it.
 */
package com.ixlalor.mobile.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import org.jetbrains.anko.dip

class DetailsSectionView : LinearLayout {
	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		orientation = VERTICAL
		// dip converts density-independent values to pixels, giving 16dp on the left, top and
		// right and 8dp at the bottom.
		setPadding(context.dip(16.0f), context.dip(16.0f), context.dip(16.0f), context.dip(8.0f))
		inflate(context, R.layout.details_section_view, this)
		// Inflation must precede this because the title setter finds its TextView in the inflated
		// layout.
		context.obtainStyledAttributes(attrs, R.styleable.DetailsSectionView).also { attributes ->
			title = attributes.getString(0)
			attributes.recycle()
		}
	}

	var title: CharSequence?
		get() = findViewById<TextView>(ViewIds.titleTextView).text
		set(value) {
			findViewById<TextView>(ViewIds.titleTextView).text = value
		}

	/**
	 * Fails with an exception when the view has no parent yet, because the cast does not accept
	 * null.
	 */
	val sectionParent: View get() = parent as View
}
