/*
 * Presenter contract for renaming an item to a new name, with results reported to an
 * ItemRenameResultView.
 */
package com.ixlalor.mobile.createfolder;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Item;

public interface ItemRenameView extends Presenter<ItemRenameResultView> {

  void renameItem(Item item, String newItemName);

/**
 * Static helpers that forward attach, start and stop for an ItemRenameView to
 * Presenter.BaseViewDefaults.
 */
final class ItemRenameViewLifecycle {
  public static void attach(ItemRenameView view) {
    Presenter.BaseViewDefaults.attachView(view);
  }

  public static void start(ItemRenameView view) {
    Presenter.BaseViewDefaults.start(view);
  }

  public static void stop(ItemRenameView view) {
    Presenter.BaseViewDefaults.stop(view);
  }
}

}
