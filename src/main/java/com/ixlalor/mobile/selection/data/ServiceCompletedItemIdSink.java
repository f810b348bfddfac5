/*
 * Turns a set of items into the set of ids of the complete ones and stores that set as the
 * selection in the shared selection state; for example, items A (complete) and B (not complete)
 * give the selection {A.id}.
 */
package com.ixlalor.mobile.selection.data;

import com.ixlalor.mobile.sync.actions.CompletedItemIdSink;
import com.ixlalor.mobile.ui.fileexplorer.ItemSelectionState;
import com.ixlalor.pelteto.entities.Item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class ServiceCompletedItemIdSink implements CompletedItemIdSink {
    private final ItemSelectionState service;

    public ServiceCompletedItemIdSink(ItemSelectionState service) {
        this.service = service;
    }

    @Override
    public void enqueueCompletedIds(Set<? extends Item> items) {
        Iterable source = items;
        // The first pass keeps only the items whose isComplete flag is set.
        Collection destination = new ArrayList();

        for (Object element : source) {
            if (((Item) element).isComplete) {
                destination.add(element);
            }
        }

        source = (Iterable) destination;
        // The second pass maps the kept items to their ids, with the list sized from the filtered
        // count.
        destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));

        for (Object item : source) {
            destination.add(((Item) item).id);
        }

        Set toSelection = CollectionsKt.toSet((Iterable) destination);
        ItemSelectionState state = this.service;
        // Emptiness is read before setSelection replaces the selection, because afterwards it
        // would reflect the new ids.
        boolean newSelection = state.getSelection().isEmpty();
        state.setSelection(toSelection);
        // When there was no earlier selection, deselectAll runs after the ids have been set.
        if (newSelection) {
            state.deselectAll();
        }

    }
}
