/*
 * Callback telling the view that the sync state was changed.
 */
package com.ixlalor.mobile.logout;

public interface SyncResultView {

  void onSyncChanged();

}
