/*
 * Display callbacks for account info: quota as a percentage and the available item actions.
 */
package com.ixlalor.mobile.fileexplorer.selection;

import com.ixlalor.mobile.entities.ItemAction;

import java.util.Set;

public interface AccountInfoResultView {

  void showQuota(int percent);

  void showItemActions(Set<? extends ItemAction> actions);

}
