/*
 * Item list presenter for settings that also takes sync and notification flags.
 */
package com.ixlalor.mobile.sync.documents;

import com.ixlalor.mobile.share.dialog.ItemListView;

public interface SettingsView extends ItemListView<SettingsResultView> {

  void showSyncEnabled(boolean enabled);

  void showNotifications(boolean enabled);
}
