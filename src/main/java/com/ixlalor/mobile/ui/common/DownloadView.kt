/*
 * A download status view that switches its buttons, title text, progress bar tint and icon tint to
 * match the current State. updateProgress fills in byte counts, and setState changes the
 * appearance only when the state actually changes. The current state survives save and restore
 * through a SavedState that writes the enum as Serializable.
 */
package com.ixlalor.mobile.ui.common

import android.content.Context
import android.graphics.PorterDuff
import android.os.Parcel
import android.os.Parcelable
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.util.getColorCompat

class DownloadView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
	/**
	 * Starts at NONE, whose branch in setState changes nothing.
	 */
	private var state: State = State.NONE

	init {
		inflate(context, R.layout.download_view, this)
	}

	/**
	 * When progress is -1, only the read byte count is shown as a formatted size. Otherwise the
	 * bar takes total, and the text puts the formatted read and progress sizes into the
	 * download_progression string.
	 */
	fun updateProgress(total: Long, read: Long, progress: Long) {
		if (progress == -1L) {
			findViewById<TextView>(ViewIds.textDownloadProgression).text = Formatter.formatFileSize(context, read)
		} else {
			findViewById<ProgressBar>(ViewIds.progressDownload).progress = total.toInt()
			findViewById<TextView>(ViewIds.textDownloadProgression).text = String.format(context.getString(R.string.download_progression), Formatter.formatFileSize(context, read), Formatter.formatFileSize(context, progress))
		}
	}

	override fun onSaveInstanceState(): Parcelable {
		// The assertion requires the superclass to return a state.
		val superState = super.onSaveInstanceState()!!
		return SavedState(superState, state)
	}

	/**
	 * A freshly created view starts at NONE, so restoring any other state passes setState's
	 * equality check and reapplies that state's visuals.
	 */
	override fun onRestoreInstanceState(state: Parcelable?) {
		val ss = state as SavedState
		super.onRestoreInstanceState(ss.superState)
		setState(ss.state)
	}

	/**
	 * Writing order must match reading order: the superclass state first, then the enum.
	 */
	private class SavedState : View.BaseSavedState {
		val state: State

		constructor(superState: Parcelable?, state: State) : super(superState) {
			this.state = state
		}

		private constructor(parcel: Parcel) : super(parcel) {
			state = parcel.readSerializable() as State
		}

		/**
		 * When the parcel is null, nothing is written for the state.
		 */
		override fun writeToParcel(parcel: Parcel?, flags: Int) {
			super.writeToParcel(parcel, flags)
			parcel?.writeSerializable(state)
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
				override fun createFromParcel(parcel: Parcel): SavedState {
					return SavedState(parcel)
				}

				override fun newArray(size: Int): Array<SavedState?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	/**
	 * The early return keeps repeated calls from redoing view work. Because NONE has no branch,
	 * moving to NONE leaves the previous appearance in place.
	 */
	fun setState(newState: State) {
		if (state == newState) {
			return
		}
		state = newState
		when (state) {
			DownloadView.State.DOWNLOAD_IN_PROGRESS -> {
				findViewById<Button>(ViewIds.buttonRetry).visibility = View.GONE
				findViewById<Button>(ViewIds.buttonOpenLocally).visibility = View.GONE
				findViewById<TextView>(ViewIds.textDownloadProgression).visibility = View.VISIBLE
				findViewById<TextView>(ViewIds.textDownloadTitle).setText(R.string.download_in_progress)

				val color = context.getColorCompat(R.color.progress_bar_progression)
				// Clears any failure tint left on the bar and tints the icon with the progression
				// colour.
				findViewById<ProgressBar>(ViewIds.progressDownload).progressDrawable.clearColorFilter()
				findViewById<ImageView>(ViewIds.imageDownload).setColorFilter(color)
			}
			DownloadView.State.DOWNLOAD_FAILED -> {
				findViewById<Button>(ViewIds.buttonRetry).visibility = View.VISIBLE
				findViewById<Button>(ViewIds.buttonOpenLocally).visibility = View.GONE
				findViewById<TextView>(ViewIds.textDownloadProgression).visibility = View.GONE
				findViewById<TextView>(ViewIds.textDownloadTitle).setText(R.string.err_download_failed)

				val color = context.getColorCompat(R.color.progress_bar_fail)
				// SRC_IN replaces the drawable's colours with the filter colour while keeping its
				// alpha, so the bar, set to 100, shows fully in the failure colour.
				findViewById<ProgressBar>(ViewIds.progressDownload).progress = 100
				findViewById<ProgressBar>(ViewIds.progressDownload).progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
				findViewById<ImageView>(ViewIds.imageDownload).setColorFilter(color)
			}
			// Styled like a failure, but offers the open-locally button instead of retry.
			DownloadView.State.DOWNLOAD_FILE_LOCALLY -> {
				findViewById<Button>(ViewIds.buttonRetry).visibility = View.GONE
				findViewById<Button>(ViewIds.buttonOpenLocally).visibility = View.VISIBLE
				findViewById<TextView>(ViewIds.textDownloadProgression).visibility = View.GONE
				findViewById<TextView>(ViewIds.textDownloadTitle).setText(R.string.err_download_failed)

				val color = context.getColorCompat(R.color.progress_bar_fail)
				findViewById<ProgressBar>(ViewIds.progressDownload).progress = 100
				findViewById<ProgressBar>(ViewIds.progressDownload).progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
				findViewById<ImageView>(ViewIds.imageDownload).setColorFilter(color)
			}
			else -> {
			}
		}
	}

	enum class State {
		DOWNLOAD_IN_PROGRESS,
		DOWNLOAD_FILE_LOCALLY,
		DOWNLOAD_FAILED,
		NONE
	}

}
