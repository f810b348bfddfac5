package com.ixlalor.mobile.fileexplorer.selection;

import com.ixlalor.mobile.items2.ItemActionsProvider;
import com.ixlalor.mobile.sync.actions.Action2;
import com.ixlalor.mobile.sync.actions.ItemQuery;

/**
 * Supplies the account info, storage quota and item source collaborators.
 */
public interface AccountDataProvider {

  ItemActionsProvider getAccountInfo();

  ItemQuery getStorageQuota();

  Action2 getItemSource();
}
