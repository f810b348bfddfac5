/*
 * File explorer view that also shows saved settings, sync state and notification state.
 */
package com.ixlalor.mobile.sync.documents;

import com.ixlalor.mobile.share.dialog.FileExplorerView;

public interface SettingsResultView extends FileExplorerView {

  void showSettingsSaved();

  void showSyncEnabled(boolean enabled);

  void showNotifications(boolean enabled);

}
