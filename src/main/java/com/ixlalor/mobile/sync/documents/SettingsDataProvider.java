/*
 * Extends ComponentProvider with an item search listing, a sink for sync settings and a query for
 * whether sync is enabled.
 */
package com.ixlalor.mobile.sync.documents;

import com.ixlalor.mobile.share.dialog.ComponentProvider;
import com.ixlalor.mobile.items2.ItemSearchListing;
import com.ixlalor.mobile.sync.tasks.SyncEnabledQuery;
import com.ixlalor.mobile.sync.tasks.SyncSettingsSink;

public interface SettingsDataProvider extends ComponentProvider {

  ItemSearchListing getItemSearchListing();

  SyncSettingsSink getSyncSettingsSink();

  SyncEnabledQuery getSyncEnabledQuery();
}
