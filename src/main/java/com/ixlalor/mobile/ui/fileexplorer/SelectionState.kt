/*
 * Keeps the set of selected item ids and a selection-mode flag in two BehaviorSubjects, so each
 * subscriber gets the latest value at once and every later change. Mutators push new values into
 * the subjects, and the getters read the subjects' current values. The state can be written to a
 * Parcel and rebuilt by CREATOR with the same selection and flag.
 */
package com.ixlalor.mobile.ui.fileexplorer

import android.os.Parcel
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SelectionState(private val initialSelection: Set<String> = setOf(), private val initialSelectionMode: Boolean = false) :
    ItemSelectionState, Parcelable {

    private val selectionSubject = BehaviorSubject.createDefault<Set<String>>(initialSelection)
    private val selectionModeSubject = BehaviorSubject.createDefault<Boolean>(initialSelectionMode)

    override fun selectionObservable(): Observable<Set<String>> =
        selectionSubject

    override fun selectionModeObservable(): Observable<Boolean> =
        selectionModeSubject

    /**
     * Falls back to the constructor value if the subject holds none.
     */
    override fun getSelection(): Set<String> =
        selectionSubject.value ?: initialSelection

    fun isSelectionMode(): Boolean {
        return selectionModeSubject.value ?: initialSelectionMode
    }

    override fun selectAll() {
        selectionSubject.onNext(setOf())
    }

    override fun deselectAll() {
        selectionModeSubject.onNext(true)
    }

    override fun clearSelection() {
        selectionModeSubject.onNext(false)
    }

    /**
     * Toggles each given id against the current selection. With {a, b} selected, passing {b, c}
     * emits {a, c}. An empty set re-emits the same selection.
     */
    override fun setSelection(ids: Set<String>) {
        val newSelection = selection.toMutableSet()
        ids.forEach {
            if (!selection.contains(it)) {
                newSelection.add(it)
            } else {
                newSelection.remove(it)
            }
        }
        selectionSubject.onNext(newSelection)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel: the id list first, then the flag as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(selection.toList())
        dest.writeInt(if (isSelectionMode()) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectionState> = object : Parcelable.Creator<SelectionState> {
            override fun createFromParcel(source: Parcel): SelectionState =
                SelectionState(ArrayList<String>()
                    .also { list -> source.readStringList(list) }
                    .toSet(), source.readInt() == 1)
            override fun newArray(size: Int): Array<SelectionState?> = arrayOfNulls(size)
        }
    }
}
