package com.ixlalor.mobile.fileexplorer.selection;

import com.ixlalor.mobile.items2.ItemActionsProvider;
import com.ixlalor.mobile.sync.actions.Action2;
import com.ixlalor.mobile.sync.actions.ItemQuery;

/**
 * Supplies the item actions provider, the selected items query and the service action.
 */
public interface AccountDataProvider {

  ItemActionsProvider getItemActionsProvider();

  ItemQuery getItemQuery();

  Action2 getServiceAction();
}
