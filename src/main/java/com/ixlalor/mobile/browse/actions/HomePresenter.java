/*
 * Lists the calls a home list makes on its presenter: showing items or a viewer, item actions, and
 * toolbar commands. HomePresenterKt holds the default-argument bridge for showViewer.
 */
package com.ixlalor.mobile.browse.actions;

import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

import java.util.List;

public interface HomePresenter {
    void showItems(List<? extends Item> items);

    void showViewer(Item item, Preview preview, boolean flag);

    void deleteItem(Item item);

    void onItemAccessForbidden();

    void onSearch();

    void onUpload();

    void onShare();

    void onRename();

    void onFavorite();

    void onDownload();

    void onDelete();

    void openItem(Item item);

    final class HomePresenterKt {
        // Applies the default arguments: preview = null, flag = false.
        public static void showViewer$default(HomePresenter homePresenter, Item item, Preview preview, boolean flag, int mask, Object handler) {
            // A non-null handler marks a super call, which this bridge refuses.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showViewer");
            } else if ((mask & 2) != 0) {
                preview = null;
            }
            if ((mask & 4) != 0) {
                flag = false;
            }
            homePresenter.showViewer(item, preview, flag);
        }
    }
}
