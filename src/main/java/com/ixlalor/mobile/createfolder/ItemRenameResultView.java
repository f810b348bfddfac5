/*
 * Rename display callbacks for error, progress and success, on top of Expandable.
 */
package com.ixlalor.mobile.createfolder;

import com.ixlalor.mobile.ui.common.Expandable;

public interface ItemRenameResultView extends Expandable {

  void showError(Throwable error);

  void showProgress();

  void showSuccess();

}
