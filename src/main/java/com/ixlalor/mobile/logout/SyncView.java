/*
 * Presenter contract that takes a boolean sync state, with lifecycle helpers.
 */
package com.ixlalor.mobile.logout;

import com.ixlalor.mobile.base.Presenter;

public interface SyncView extends Presenter<SyncResultView> {

  void showSyncState(boolean state);

final class SyncViewLifecycle {

  public static void attach(SyncView view) {
    // BaseViewDefaults resolves without qualification because SyncView inherits the member types
    // of Presenter.
    BaseViewDefaults.attachView(view);
  }

  public static void start(SyncView view) {
    BaseViewDefaults.start(view);
  }

  public static void stop(SyncView view) {
    BaseViewDefaults.stop(view);
  }
}

}
