/*
 * Merges an incoming list of entities into stored data. Keys taken from each element look up the
 * stored entities. Elements with no equal stored entity go to insertNew, and the rest can
 * optionally go to updateExisting. Subclasses supply key extraction, lookup, insert, update and
 * result building, and computeMerge calls them in that order before reporting the inserted,
 * updated and leftover elements.
 */
package com.ixlalor.mobile.data.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public abstract class ListMerger<E> {

    public final ListMerger.MergeResult<E> merge(List<? extends E> list, List<? extends E> toInsert, boolean updateExisting, boolean deleteMissing) {
        return this.computeMerge(list, toInsert, updateExisting, deleteMissing);
    }

    /**
     * Fills defaults from a bitmask: bit 8 resets deleteMissing to false, and every other argument
     * passes through. A non-null marker throws UnsupportedOperationException.
     */
    public static ListMerger.MergeResult merge(ListMerger merger, List list, List toInsert, boolean updateExisting, boolean deleteMissing, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: merge");
        } else {
            if ((mask & 8) != 0) {
                deleteMissing = false;
            }
            return merger.merge(list, toInsert, updateExisting, deleteMissing);
        }
    }

    private MergeResult<E> computeMerge(List<? extends E> list, List<? extends E> toInsert, boolean updateExisting, boolean deleteMissing) {
        // Collects one key per list element, in list order, keeping duplicates. The initial
        // capacity is the list size.
        List<String> keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) list, 10));

        Iterator<? extends E> keyIterator;
        for(keyIterator = list.iterator(); keyIterator.hasNext(); keys.add(this.keyOf(keyIterator.next()))) {
            ;
        }

        // Entities already known for these keys, indexed by themselves for equality lookups
        Iterable entities = toEntities(keys);
        // The map is sized from the entity count when toEntities returns a Collection, or from 10
        // otherwise, and is never below 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entities, 10)), 16);
        Map existing = new LinkedHashMap(capacity);
        Iterator entityIterator = entities.iterator();

        while(entityIterator.hasNext()) {
            Object entity = entityIterator.next();
            // Each entity is its own key, so the lookup below relies on the entity type's equals
            // and hashCode, not on keyOf.
            existing.put(entity, entity);
        }

        ArrayList inserted = new ArrayList();
        ArrayList updated = new ArrayList();
        // A null toInsert counts as empty. Every list element found in this set is removed from
        // it, so it ends up holding the entries that are absent from list. For example, with list
        // [A, B], toInsert [B, C] and a stored entity equal to B: A is inserted, B is updated, and
        // C remains.
        Iterable previous = toInsert == null?(Iterable) CollectionsKt.emptyList():toInsert;
        Set remaining = CollectionsKt.toMutableSet(previous);
        Iterator itemIterator = list.iterator();

        while(itemIterator.hasNext()) {
            Object item = itemIterator.next();

            Object match;
            if((match = existing.get(item)) == null) {
                inserted.add(item);
                insertNew((E) item);
            } else {
                updated.add(item);
                // updated records every matched element even when updateExisting is false. The
                // flag only controls whether the hook is called, with the stored entity passed
                // first.
                if(updateExisting) {
                    updateExisting((E) match, (E) item);
                }
            }

            if(remaining.contains(item)) {
                remaining.remove(item);
            }
        }

        // deleteMissing is passed through unchanged, and createResult decides what happens to the
        // leftover elements.
        return createResult(inserted, updated, CollectionsKt.toList(remaining), deleteMissing);
    }

    protected abstract List<E> toEntities(List<String> keys);

    protected abstract String keyOf(E item);

    protected abstract void insertNew(E item);

    protected abstract void updateExisting(E existing, E item);

    protected abstract MergeResult<E> createResult(List<? extends E> inserted, List<? extends E> updated, List<? extends E> deleted, boolean deleteMissing);

    /**
     * Holds the three result lists. The constructor stores the lists it is given without copying
     * them.
     */
    public static final class MergeResult<E> {
        private final List<E> inserted;
        private final List<E> updated;
        private final List<E> deleted;

        public MergeResult(List<? extends E> inserted, List<? extends E> updated, List<? extends E> deleted) {
            this.inserted = (List)inserted;
            this.updated = (List)updated;
            this.deleted = (List)deleted;
        }

        public final List<E> getInserted() {
            return this.inserted;
        }

        public final List<E> getDeleted() {
            return this.deleted;
        }

        public final List<E> getUpdated() {
            return this.updated;
        }
    }
}
