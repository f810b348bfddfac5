/*
 * Declares the callbacks a file explorer screen implements so that calling code can drive it. They
 * cover navigation into pages, viewers and galleries; loading, empty and error states; delete and
 * lock confirmations; and the outcomes of favorite, upload, lock, unlock and desynchronize
 * operations. The nested defaults class supplies fallback values for the optional arguments of
 * showPage and openViewer.
 */
package com.ixlalor.mobile.share.dialog;

import com.ixlalor.mobile.entities.ItemAction;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Set;

public interface FileExplorerView {

    void showPage(Item item, boolean abortIfExists, String url);

    public void onNetworkError(String name);

    public void deleteItemsConfirmed(Set<String> selectedKeys);

    public void lockConfirm(Set<String> selectedKeys);

    public void onAddFavoriteSuccess(Item item);

    void moveItems(List<String> keys);

    void onReachFavoritesLimit(String title);

    public void returnItems(List<? extends Item> children);


    public void showSearchResults();

    void showEmptyState();

    public void openGallery(Item item, List<? extends Item> children);

    void onRefreshRequired();

    public void showItemProgress(String message);

    public void updateItemActionsState(Item item, Set<? extends ItemAction> actions);

    void onSelectionModeEnabled();

    void dismissActionsPopup();

    void onItemAccessForbidden();

    void openViewer(Item item, Preview preview, boolean abortIfExists);

    public void showItemDetails(Item item);

    public void onRemoveFavoriteSuccess(Item item);

    void onDeleteError(Throwable e);

    void onLockError(Throwable e);

    void onPreviewUnavailable();

    void onDeleteSucceeded();

    void showDesynchronizeResult2();

    void onUploadError(Throwable e);

    void showLockSuccess();

    void showError();

    void showLoading();

    void hideLoading();

    void onUnlockError(Throwable throwable);

    void showTrash();

    void onOpenLockedFile();

    void onUploadStarted();

    public void onOpenFileWithoutPermission();

    /**
     * Declares checked reflection exceptions, so every caller must catch them or pass them on.
     */
    void downloadItem(Item item) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    public void showUploadProgress();

    public void confirmMobileNetworkDownload();

    public void showDesynchronizeResult(int folder, int offset);

    // Default-argument bridges: a set bit in the mask replaces that argument with its default value.
    public final class FileExplorerViewDefaults {

        /**
         * Bit 2 puts false in place of abortIfExists and bit 4 puts null in place of url; bit 1 is
         * never read, so item always passes through. Example: mask 6 calls showPage(item, false,
         * null), and a non-null superCall throws instead.
         */
        public static void showPageDefault(FileExplorerView _this, Item item, boolean abortIfExists, String url, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showPage");
            }
            _this.showPage(item, (mask & 2) != 0 ? false : abortIfExists, (mask & 4) != 0 ? null : url);
        }

        /**
         * Here bit 2 controls preview (null) and bit 4 controls abortIfExists (false), the reverse
         * of showPageDefault because the parameters sit in different positions. Example: mask 2
         * keeps abortIfExists but drops the preview.
         */
        public static void openViewerDefault(FileExplorerView _this, Item item, Preview preview, boolean abortIfExists, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openViewer");
            }
            _this.openViewer(item, (mask & 2) != 0 ? null : preview, (mask & 4) != 0 ? false : abortIfExists);
        }
    }
}
