/*
 * Declares the item operations a file list can request: opening, uploading, creating folders,
 * deleting, locking, moving, favoriting, downloading and toggling sync. It is generic in the view
 * type V through Presenter. Delete and lock come in two steps: a request taking a List, then a
 * confirmed form taking a Set plus a flag.
 */
package com.ixlalor.mobile.share.dialog;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Item;

import java.io.InputStream;
import java.util.List;
import java.util.Set;

public interface ItemListView<V> extends Presenter<V> {

    public void clearItems();

    public void loadItemActions(Item item);

    public void uploadFile(Item folder, String fileName, InputStream input);

    public void openItem(Item item, List<? extends Item> children);

    public void synchronizeDirectory(Item item, boolean selected);

    public void addFavorite(String s);

    final class ItemListViewDefaults {

        /**
         * Both helpers forward to Presenter.BaseViewDefaults, so implementations get the shared
         * init and destroy behaviour.
         */
        public static <V> void initDefaults(ItemListView<? super V> _this) {
            Presenter.BaseViewDefaults.initView(_this);
        }
        public static <V> void destroyDefaults(ItemListView<? super V> _this) {
            Presenter.BaseViewDefaults.destroyView(_this);
        }
    }

    public void downloadItems(Set<String> selection, boolean removeContained);

    public void createDirectory(Item item);

    public void deleteItems(List<String> own);

    public void removeFavorite(String value);

    public void moveItems(List<String> value);

    public void enterParent(String encodedSearchTerm);

    public void unlockItems(List<String> removed);

    public void desynchronizeItems(Set<String> folders);

    public void synchronizeItems(Set<String> thiz, boolean enabled);

    public void setMobileWarningDisabled(boolean offline);

    public void lockItems(List<String> sorted);

    public void deleteItemsConfirmed(Set<String> items, boolean selected);

    public void lockItemsConfirmed(Set<String> thiz, boolean pinned);

    public void openWith(String publicLink);

    public void refreshItems();

    public void renameItem(String itemId);
}
