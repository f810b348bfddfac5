package com.ixlalor.mobile.itemlist;

import java.util.List;
import java.util.Set;

/**
 * Tag and item commands a screen receives, from adding, removing and renaming tags to lock, move,
 * delete and sync requests on lists of items.
 */
public interface TagsView {
    void addTag(String tag);

    void deleteItemsRequested(List<String> items);

    void removeTag(String tag);

    void lockItemsRequested(List<String> items);

    void openMoveItems(List<String> items);

    void renameItem(String tag);

    void unlockItems(List<String> items);

    /**
     * These calls take a Set rather than a List, so a repeated entry arrives only once.
     */
    void showSyncEnabled(Set<String> items);

    void showSyncEnabledRemove(Set<String> items);

    void showSuggestions(Set<String> items);

    void openWithAction(String tag);

    void moveItemsRequested(List<String> items);
}
