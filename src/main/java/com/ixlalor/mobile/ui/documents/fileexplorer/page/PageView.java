/*
 * View contract for a page of Items. It shows the list with its sort pair, shows or updates the
 * selection and the progress, and toggles the empty state, on top of the Expandable and
 * Displayable methods.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page;

import com.ixlalor.mobile.items.ItemSortOrder;
import com.ixlalor.mobile.ui.common.Displayable;
import com.ixlalor.mobile.ui.common.Expandable;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.SortOrder;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

public interface PageView extends Expandable, Displayable {

    void showItems(@NotNull List<? extends Item> items, @NotNull Pair<? extends ItemSortOrder, ? extends SortOrder> order);

    void updateSelection(@NotNull Set<? extends Item> selectedItems);

    void showSelection(@NotNull Set<? extends Item> selectedItems);

    /**
     * Progress arrives as a map from string keys to RxJava Observable<Float> streams;
     * updateProgress takes the same shape.
     */
    void showProgress(@NotNull Map<String, ? extends io.reactivex.Observable<Float>> progress);

    void updateProgress(@NotNull Map<String, ? extends io.reactivex.Observable<Float>> progress);

    void showEmptyState();

    void hideEmptyState();
}
