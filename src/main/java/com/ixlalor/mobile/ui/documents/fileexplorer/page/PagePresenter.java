/*
 * Presenter contract bound to PageView. It refreshes, opens an Item, selects a set of Items,
 * applies a sort given as an ItemSortOrder and SortOrder pair, and shows the no-items state. Its
 * Helper exposes attach, detach and destroy from the shared view defaults as static calls.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.mobile.items.ItemSortOrder;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.SortOrder;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

import kotlin.Pair;

public interface PagePresenter extends Presenter<PageView> {

    void refresh();

    void openItem(@NotNull Item item);

    void selectItems(@NotNull Set<? extends Item> items);

    /**
     * Takes the same Pair type that PageView.showItems receives along with the items.
     */
    void sortItems(@NotNull Pair<? extends ItemSortOrder, ? extends SortOrder> sort);

    void showNoItems();

    /**
     * Static forwarders to the shared defaults in {@link Presenter.BaseViewDefaults}
     */
    final class Helper {

        public static void attachView(@NotNull PagePresenter presenter) {
            Presenter.BaseViewDefaults.attachView(presenter);
        }

        public static void detachView(@NotNull PagePresenter presenter) {
            Presenter.BaseViewDefaults.detachView(presenter);
        }

        public static void destroyView(@NotNull PagePresenter presenter) {
            Presenter.BaseViewDefaults.destroyView(presenter);
        }
    }
}
