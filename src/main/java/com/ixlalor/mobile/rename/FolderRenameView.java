/*
 * Presenter contract for renaming a folder, with results reported to a FolderRenameResultView.
 */
package com.ixlalor.mobile.rename;

import com.ixlalor.mobile.base.Presenter;

public interface FolderRenameView extends Presenter<FolderRenameResultView> {

  void renameFolder(String folderName, String name);

/**
 * Helpers that forward attach, start and stop for a FolderRenameView to
 * Presenter.BaseViewDefaults.
 */
final class FolderRenameViewLifecycle {
  public static void attach(FolderRenameView view) {
    Presenter.BaseViewDefaults.attachView(view);
  }

  public static void start(FolderRenameView view) {
    Presenter.BaseViewDefaults.start(view);
  }

  public static void stop(FolderRenameView view) {
    Presenter.BaseViewDefaults.stop(view);
  }
}

}
