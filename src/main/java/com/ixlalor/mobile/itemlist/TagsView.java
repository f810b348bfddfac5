package com.ixlalor.mobile.itemlist;

import java.util.List;
import java.util.Set;

/**
 * Each action has a single and a list variant. The favorites, recent and suggestions methods take
 * sets.
 */
public interface TagsView {
    void addTag(String tag);

    void addTags(List<String> items);

    void removeTag(String tag);

    void removeTags(List<String> items);

    void saveTags(List<String> items);

    void selectTag(String tag);

    void selectTags(List<String> items);

    void showFavorites(Set<String> items);

    void showRecent(Set<String> items);

    void showSuggestions(Set<String> items);

    void showTag(String tag);

    void showTags(List<String> items);
}
