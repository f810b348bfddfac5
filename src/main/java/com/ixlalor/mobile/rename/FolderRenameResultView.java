/*
 * Rename display callbacks for the folder name, error and progress, plus Expandable behavior.
 */
package com.ixlalor.mobile.rename;

import com.ixlalor.mobile.ui.common.Expandable;

public interface FolderRenameResultView extends Expandable {

  void showFolderName();

  void showError(Throwable error);

  void showProgress();

}
