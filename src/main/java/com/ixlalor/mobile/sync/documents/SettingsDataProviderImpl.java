/*
 * Builds sync settings collaborators on top of ComponentProviderImpl, creating a new object on
 * each call from either the Android context or the current session's managers.
 */
package com.ixlalor.mobile.sync.documents;

import android.content.Context;

import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.managers.SelectionManager;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.ui.fileexplorer.ItemSelectionState;
import com.ixlalor.mobile.share.dialog.ComponentProviderImpl;
import com.ixlalor.mobile.actions.impl.ObservingItemSource;
import com.ixlalor.mobile.sync.tasks.impl.ManagerSyncEnabledQuery;
import com.ixlalor.mobile.sync.tasks.impl.SyncSettingsWriter;

public final class SettingsDataProviderImpl extends ComponentProviderImpl implements
    SettingsDataProvider {

  private final Context context;
  private final UserSessionManager userSessionManager;

  public SettingsDataProviderImpl(final Context context, final UserSessionManager sessionManager,
      final ItemSelectionState selectionState) {
    // The superclass receives the same context, session manager and selection state. This class
    // keeps its own references to the first two for its getters.
    super(context, sessionManager, selectionState);
    this.context = context;
    this.userSessionManager = sessionManager;

  }

  @Override
  public ObservingItemSource getItemSearchListing() {
    // Wraps the session's item repository. The covariant return type exposes ObservingItemSource
    // to callers that hold this class directly.
    ItemRepository2 repository2 = this.userSessionManager.getSession().getManagersContainer().getItemRepository();
    return  new ObservingItemSource(repository2);
  }

  @Override
  public SyncSettingsWriter getSyncSettingsSink() {
    return new SyncSettingsWriter(context);

  }

  @Override
  public ManagerSyncEnabledQuery getSyncEnabledQuery() {
    // The session's sync manager is typed as SelectionManager here and is passed to
    // ManagerSyncEnabledQuery.
    SelectionManager selectionManager = this.userSessionManager.getSession().getManagersContainer().getSyncManager();
    return new ManagerSyncEnabledQuery(selectionManager);
  }
}
