/*
 * Builds the objects the selection screen needs from the current session, making new ones on each
 * call: an action provider tied to the repository and user, a query over the selected items, and a
 * service action over the selection state.
 */
package com.ixlalor.mobile.fileexplorer.selection;

import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.ui.fileexplorer.ItemSelectionState;
import com.ixlalor.mobile.actions.impl.ItemActionProvider;
import com.ixlalor.mobile.selection.data.SelectedItemsRepository;
import com.ixlalor.mobile.selection.data.ServiceAction;
import com.ixlalor.pelteto.entities.User;

public final class AccountDataProvider_Impl implements AccountDataProvider {

  private final UserSessionManager userSessionManager;
  private final ItemSelectionState selectionState;

  public AccountDataProvider_Impl(final UserSessionManager userSessionManager,
      final ItemSelectionState selectionState) {
    this.userSessionManager = userSessionManager;
    this.selectionState = selectionState;
  }

  @Override
  public ItemActionProvider getItemActionsProvider() {
    // The repository is read before the user is checked, and a null user throws
    // IllegalStateException instead of building a provider without one.
    ItemRepository2 repository2 = this.userSessionManager.getSession().getManagersContainer().getItemRepository();
    User user = this.userSessionManager.getSession().getUser();
    if (user == null) {
      throw new IllegalStateException("User == null");
    }
    return new ItemActionProvider(repository2, user);
  }

  @Override
  public SelectedItemsRepository getItemQuery() {
    ItemSelectionState selectionState = this.selectionState;
    ItemRepository2 repository2 = this.userSessionManager.getSession().getManagersContainer().getItemRepository();
    // There is no user check here, because only the selection state and the repository are used.
    return new SelectedItemsRepository(selectionState, repository2);
  }

  @Override
  public ServiceAction getServiceAction() {
    return new ServiceAction(selectionState);
  }

}
