package com.ixlalor.mobile.ui.fileexplorer;

import e.b.m;

import java.util.Set;

/**
 * Holds the set of selected item keys and exposes selection changes and selection mode as
 * observable streams.
 */
public interface ItemSelectionState {

    void clearSelection();

    Set<String> getSelection();

    m<Set<String>> selectionObservable();

    void setSelection(Set<String> value);

    void selectAll();

    m<Boolean> selectionModeObservable();

    void deselectAll();
}
