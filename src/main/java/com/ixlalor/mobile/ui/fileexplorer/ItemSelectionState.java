/*
 * Holds the set of selected item keys, which callers can replace, clear or fill. It exposes RxJava
 * observables of the selection and of selection mode.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import io.reactivex.Observable;

import java.util.Set;

public interface ItemSelectionState {

    void clearSelection();

    Set<String> getSelection();

    Observable<Set<String>> selectionObservable();

    void setSelection(Set<String> value);

    void selectAll();

    Observable<Boolean> selectionModeObservable();

    void deselectAll();
}
