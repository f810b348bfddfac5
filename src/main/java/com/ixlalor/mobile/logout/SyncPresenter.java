/*
 * Presenter that passes a chosen sync state to the logout manager and then tells the attached view
 * that the state changed.
 */
package com.ixlalor.mobile.logout;

public final class SyncPresenter implements SyncView {

  private final SyncDataProvider dataProvider;

  private SyncResultView view;

  public SyncPresenter(final SyncDataProvider dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public void init() {
    this.view = null;
  }

  @Override
  public void showSyncState(boolean state) {
    // The logout call runs even when no view is attached. Only the onSyncChanged notice depends on
    // the view.
    this.dataProvider.getLogoutManager().logout(state);

    SyncResultView view = this.view;
    if (view != null) {
      view.onSyncChanged();
    }
  }

  @Override
  public void attachView(SyncResultView view) {
    this.view = view;
  }

  @Override
  public void onStart() {
    SyncViewLifecycle.start(this);
  }

  @Override
  public void onStop() {
    SyncViewLifecycle.stop(this);
  }

  @Override
  public void destroy() {
    SyncViewLifecycle.attach(this);
  }
}
