package com.ixlalor.mobile.share.dialog;

import com.ixlalor.mobile.entities.ItemAction;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Set;

/**
 * Screen-level view driven by the file explorer logic. Each method only renders or navigates.
 */
public interface FileExplorerView {

    void showPage(Item item, boolean abortIfExists, String url);

    public void showItemName(String name);

    public void showSelectedKeys(Set<String> selectedKeys);

    public void updateSelectedKeys(Set<String> selectedKeys);

    public void showItemInfo(Item item);

    void showRemovedKeys(List<String> keys);

    void showTitle(String title);

    public void showItems(List<? extends Item> children);


    public void showSearchResults();

    void showEmptyState();

    public void showItemChildren(Item item, List<? extends Item> children);

    void showNoResults();

    public void showMessage(String message);

    public void showItemActions(Item item, Set<? extends ItemAction> actions);

    void showProgressDialog();

    void showSortMenu();

    void hideProgressDialog();

    void openViewer(Item item, Preview preview, boolean abortIfExists);

    public void showItemDetails(Item item);

    public void showItemMenu(Item item);

    void showLoadError(Throwable e);

    void showThrowable(Throwable e);

    void hideKeyboard();

    void showRetry();

    void hideRetry();

    void showNetworkError(Throwable e);

    void clearError();

    void showError();

    void showLoading();

    void hideLoading();

    void logError(Throwable throwable);

    void showTrash();

    void hideTrash();

    void clearSearch();

    public void scrollToTop();

    /**
     * Declares reflective exceptions, so every caller must catch or rethrow all four.
     */
    void downloadItem(Item item) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    public void showUploadProgress();

    public void hideUploadProgress();

    public void restoreScroll(int folder, int offset);

    // Default-argument bridges: a set bit in the mask replaces that argument with its default value.
    public final class FileExplorerViewDefaults {

        /**
         * Bit 2 defaults abortIfExists to false and bit 4 defaults url to null. Item is always
         * passed through. Example: mask 6 calls showPage(item, false, null), and mask 0 passes all
         * arguments unchanged.
         */
        public static void showPageDefault(FileExplorerView _this, Item item, boolean abortIfExists, String url, int mask, Object superCall) {
            // A non-null superCall always throws instead of being ignored, so callers must pass
            // null.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showPage");
            }
            _this.showPage(item, (mask & 2) != 0 ? false : abortIfExists, (mask & 4) != 0 ? null : url);
        }

        /**
         * Bit 2 defaults preview to null and bit 4 defaults abortIfExists to false. Each bit
         * follows parameter position, so the flag bit differs from showPageDefault. Example: mask
         * 2 calls openViewer(item, null, abortIfExists).
         */
        public static void openViewerDefault(FileExplorerView _this, Item item, Preview preview, boolean abortIfExists, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openViewer");
            }
            _this.openViewer(item, (mask & 2) != 0 ? null : preview, (mask & 4) != 0 ? false : abortIfExists);
        }
    }
}
