package com.ixlalor.mobile.ui.common.components

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes

/**
 * Base class for a cell view displayed inside the Item details view
 */

abstract class BaseCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Title of the Cell same as an hint
     */
    @get:StringRes
    abstract var title: Int

    /**
     * Nothing in this class resets this flag. Once hide() runs, shouldBeHidden stays true even if
     * visibility is changed back elsewhere.
     */
    private var hidden: Boolean = false

    /**
     * Val computed to know when a cell should not be shown,
     * true once the cell has been hidden
     */
    val shouldBeHidden: Boolean
        get() = hidden

    /**
     * function to hide a cell
     */
    fun hide() {
        visibility = View.GONE
        // The flag is kept separately from visibility, so callers can tell a cell deliberately
        // hidden from one that is merely not shown.
        hidden = true
    }

    /**
     * Saved State class for a view with no more than single int value
     * with one saved parcelable and a single integer value (for id)
     */
    class SingleIntSavedState : BaseSavedState {

        val value: Int

        /**
         * Constructor used for a class that was created and need to save instance
         */
        constructor(parcelable: Parcelable?, value: Int) : super(parcelable) {
            this.value = value
        }

        /**
         * constructor used by the system when a class has been saved and need to be recreated
         * from the saved parcel state
         */
        constructor(parcel: Parcel) : super(parcel) {
            // This read must follow the super state, in the same order writeToParcel writes them.
            value = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel?, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel?.writeInt(value)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<SingleIntSavedState> =
                object : Parcelable.Creator<SingleIntSavedState> {
                    override fun createFromParcel(parcel: Parcel): SingleIntSavedState {
                        return SingleIntSavedState(
                            parcel
                        )
                    }

                    override fun newArray(size: Int): Array<SingleIntSavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Saved State class for a view with the super state and two integer
     * state values (layout id and edit text id)
     */
    class TwoIntSavedState : BaseSavedState {

        val layoutId: Int
        val editTextId: Int

        /**
         * Constructor used for a class that was created and need to save instance
         */
        constructor(parcelable: Parcelable?, layoutId: Int, editTextId: Int) : super(parcelable) {
            this.layoutId = layoutId
            this.editTextId = editTextId
        }

        /**
         * constructor used by the system when a class has been saved and need to be recreated
         * from the saved parcel state
         */
        constructor(parcel: Parcel) : super(parcel) {
            // The read order must match writeToParcel: super state, then layoutId, then
            // editTextId. Swapping either side exchanges the two ids on restore.
            layoutId = parcel.readInt()
            editTextId = parcel.readInt()
        }

        @Suppress("UNCHECKED_CAST")
        override fun writeToParcel(parcel: Parcel?, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel?.writeInt(layoutId)
            parcel?.writeInt(editTextId)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<TwoIntSavedState> =
                object : Parcelable.Creator<TwoIntSavedState> {
                    override fun createFromParcel(parcel: Parcel): TwoIntSavedState {
                        return TwoIntSavedState(parcel)
                    }

                    override fun newArray(size: Int): Array<TwoIntSavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
