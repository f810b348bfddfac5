/*
 * Supplies the flag by returning the selection state's selection-mode observable unchanged, so
 * subscribers see exactly what that stream emits.
 */
package com.ixlalor.mobile.selection.data;

import com.ixlalor.mobile.sync.actions.FlagQuery;
import com.ixlalor.mobile.ui.fileexplorer.ItemSelectionState;

import io.reactivex.Observable;

public final class ServiceFlagQuery implements FlagQuery {
    private final ItemSelectionState service;

    public ServiceFlagQuery(ItemSelectionState service) {
        this.service = service;
    }

    @Override
    public Observable<Boolean> execute() {
        return this.service.selectionModeObservable();
    }
}
