/*
 * Resets the shared selection state and then selects every item; clearing comes first, so the
 * select-all starts from an empty selection.
 */
package com.ixlalor.mobile.selection.data;

import com.ixlalor.mobile.sync.actions.Action2;
import com.ixlalor.mobile.ui.fileexplorer.ItemSelectionState;

public final class ServiceAction implements Action2 {
    private final ItemSelectionState service;

    @Override
    public void execute() {
        this.service.clearSelection();
        this.service.selectAll();
    }

    public ServiceAction(ItemSelectionState service) {
        this.service = service;
    }
}
