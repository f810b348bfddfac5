/*
 * Defines a repository contract over entities E that observes, queries, inserts and deletes by a
 * query spec, with an optional filter and sort order. insert reports a ListMerger.MergeResult.
 * QueryRepositoryDefaults fills omitted arguments of query and insert from a bitmask.
 */
package com.ixlalor.mobile.data.common;

import com.ixlalor.pelteto.entities.SortOrder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface QueryRepository<E, Q extends QuerySpec<E>, S extends FilterSpec<E>> {

    Completable delete(Q querySpec);

    Observable<List<E>> observe(Q querySpec, S filterSpec, SortOrder sortOrder);

    Single<ListMerger.MergeResult<E>> insert(List<? extends E> items, Q querySpec, boolean updateExisting);

    Single<List<E>> query(Q querySpec, S filterSpec, SortOrder sortOrder);

    public static final class QueryRepositoryDefaults {
        /**
         * Bit 2 clears filterSpec and bit 4 sets SortOrder.ASC, so with mask 6 only querySpec
         * comes from the caller. A non-null marker throws UnsupportedOperationException.
         */
        public static Single query(QueryRepository repository, QuerySpec querySpec, FilterSpec filterSpec, SortOrder sortOrder, int mask, Object marker) {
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
         * Bit 2 clears querySpec and bit 4 turns updateExisting on, so mask 4 inserts while also
         * updating existing rows.
         */
        public static Single insert(QueryRepository repository, List items, QuerySpec querySpec, boolean updateExisting, int mask, Object marker) {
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
