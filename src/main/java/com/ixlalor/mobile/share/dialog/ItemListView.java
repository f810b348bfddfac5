package com.ixlalor.mobile.share.dialog;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Item;

import java.io.InputStream;
import java.util.List;
import java.util.Set;

/**
 * View contract that is also a Presenter of V, so it inherits the Presenter lifecycle.
 */
public interface ItemListView<V> extends Presenter<V> {

    public void clearItems();

    public void showItemActions(Item item);

    public void uploadItem(Item folder, String fileName, InputStream input);

    public void showItemChildren(Item item, List<? extends Item> children);

    public void setItemSelected(Item item, boolean selected);

    public void showMessage(String s);

    /**
     * Static helpers standing in for default methods. Implementations call them to run the shared
     * Presenter setup and teardown.
     */
    final class ItemListViewDefaults {

        /**
         * Call from the implementation's init so the Presenter base setup runs for this view.
         */
        public static <V> void initDefaults(ItemListView<? super V> _this) {
            Presenter.BaseViewDefaults.initView(_this);
        }
        /**
         * Pair with initDefaults and call on destroy so the Presenter base teardown runs.
         */
        public static <V> void destroyDefaults(ItemListView<? super V> _this) {
            Presenter.BaseViewDefaults.destroyView(_this);
        }
    }

    public void setSelectedKeys(Set<String> selection, boolean removeContained);

    public void openItemDetails(Item item);

    public void showItemsList(List<String> own);

    public void showItemName(String value);

    public void showItemsNames(List<String> value);

    public void showSearchQuery(String encodedSearchTerm);

    public void removeItemsView(List<String> removed);

    public void deselectKeys(Set<String> folders);

    public void setItemsEnabled(Set<String> thiz, boolean enabled);

    public void setOffline(boolean offline);

    public void showSortedItems(List<String> sorted);

    public void setItemsSelected(Set<String> items, boolean selected);

    public void setItemsPinned(Set<String> thiz, boolean pinned);

    public void showItemLink(String publicLink);

    public void refreshItems();

    public void showFolder(String itemId);
}
