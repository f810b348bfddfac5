/*
 * Defines a repository contract with the operations of QueryRepository plus sync and fetch, with
 * no bounds on the query and filter types. ReactiveRepositoryDefaults fills omitted arguments from
 * a bitmask, then delegates to the interface method of the same name.
 */
package com.ixlalor.mobile.data.common;

import com.ixlalor.pelteto.entities.SortOrder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface ReactiveRepository<E, Q, S> {

    Observable<List<E>> observe(Q querySpec, S filterSpec, SortOrder sortOrder);

    /**
     * Returns a MergeResult as insert does, but takes only the query spec.
     */
    Single<ListMerger.MergeResult<E>> sync(Q querySpec);

    Completable delete(Q querySpec);

    Single<ListMerger.MergeResult<E>> insert(List<? extends E> items, Q querySpec, boolean updateExisting);

    Single<List<E>> query(Q querySpec, S filterSpec, SortOrder sortOrder);

    Single<List<E>> fetch(Q querySpec, S filterSpec, SortOrder sortOrder);

    final class ReactiveRepositoryDefaults {

        /**
         * Bit 2 replaces filterSpec with null and bit 4 replaces sortOrder with SortOrder.ASC. No
         * bit touches querySpec, so it is passed exactly as given. A non-null marker throws before
         * anything is delegated.
         */
        public static Single fetch(ReactiveRepository repository, Object querySpec, Object filterSpec, SortOrder sortOrder, int mask, Object marker) {
            if(marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetch");
            } else {
                if((mask & 2) != 0) {
                    filterSpec = null;
                }

                if((mask & 4) != 0) {
                    sortOrder = SortOrder.ASC;
                }

                return repository.fetch(querySpec, filterSpec, sortOrder);
            }
        }

        /**
         * Uses the same mask rules as fetch: mask 4 keeps the filter but sorts ascending, and mask
         * 6 drops the filter as well.
         */
        public static Observable observe(ReactiveRepository repository, Object querySpec, Object filterSpec, SortOrder sortOrder, int mask, Object marker) {
            if(marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: observe");
            } else {
                if((mask & 2) != 0) {
                    filterSpec = null;
                }

                if((mask & 4) != 0) {
                    sortOrder = SortOrder.ASC;
                }

                return repository.observe(querySpec, filterSpec, sortOrder);
            }
        }

        /**
         * Uses the same mask rules as fetch and observe, then delegates to query.
         */
        public static Single query(ReactiveRepository repository, Object querySpec, Object filterSpec, SortOrder sortOrder, int mask, Object marker) {
            if(marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: query");
            } else {
                if((mask & 2) != 0) {
                    filterSpec = null;
                }

                if((mask & 4) != 0) {
                    sortOrder = SortOrder.ASC;
                }

                return repository.query(querySpec, filterSpec, sortOrder);
            }
        }

        /**
         * Here bit 2 clears querySpec instead of a filter, and bit 4 sets updateExisting to true.
         * items is never defaulted.
         */
        public static Single insert(ReactiveRepository repository, List items, Object querySpec, boolean updateExisting, int mask, Object marker) {
            if(marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: insert");
            } else {
                if((mask & 2) != 0) {
                    querySpec = null;
                }

                if((mask & 4) != 0) {
                    updateExisting = true;
                }

                return repository.insert(items, querySpec, updateExisting);
            }
        }
    }
}
