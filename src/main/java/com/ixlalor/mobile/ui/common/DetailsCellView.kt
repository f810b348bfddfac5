/*
 * A cell view showing a title plus either a text value or a progress spinner, configured from XML
 * attributes.
 */
package com.ixlalor.mobile.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds

class DetailsCellView : FrameLayout {

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		// Attributes are read by position in the DetailsCellView styleable. Index 3 picks the
		// layout, 2 the title, 1 the text and 0 the loading state. Inflation must come first
		// because the setters look up views in the inflated layout.
		val attributes = context.obtainStyledAttributes(attrs, R.styleable.DetailsCellView)
		if (attributes.getBoolean(3, false)) {
			inflate(context, R.layout.details_cell_view_item, this)
		} else {
			inflate(context, R.layout.details_cell_view, this)
		}
		title = attributes.getString(2)
		text = attributes.getString(1)
		setLoading(attributes.getBoolean(0, false))
		attributes.recycle()
	}

	/**
	 * Holds no state of its own: reads and writes go straight to the TextView found in whichever
	 * layout was inflated.
	 */
	var title: CharSequence?
		get() = findViewById<TextView>(ViewIds.titleTextView).text
		set(value) {
			findViewById<TextView>(ViewIds.titleTextView).text = value
		}

	var text: CharSequence?
		get() = findViewById<TextView>(ViewIds.textTextView).text
		set(value) {
			findViewById<TextView>(ViewIds.textTextView).text = value
		}

	/**
	 * Loading shows the bar and removes the text with GONE, so the text keeps no space while
	 * hidden.
	 */
	fun setLoading(loading: Boolean) {
		findViewById<ProgressBar>(ViewIds.textProgressBar).visibility = if (loading) View.VISIBLE else View.GONE
		findViewById<TextView>(ViewIds.textTextView).visibility = if (loading) View.GONE else View.VISIBLE
	}
}
