/*
 * Computes, as a Single, the set of item actions available for a selection.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.mobile.entities.ItemAction;
import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Single;

import java.util.Set;

public interface ItemActionsProvider {

    Single<Set<ItemAction>> getAvailableActions(Set<? extends Item> selectedItems);
}
