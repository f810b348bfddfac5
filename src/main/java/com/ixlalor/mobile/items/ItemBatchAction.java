package com.ixlalor.mobile.items;

import com.ixlalor.mobile.data.common.QueryRepository;
import com.ixlalor.mobile.errors.ErrorCodeException;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.rest.errors.RestError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * Stores every item of a source stream in the local query repository. The target item decides how
 * rows are inserted: with no target the whole list goes in one call, and with a target each entity
 * is inserted on its own.
 */
public final class ItemBatchAction<T, R> implements e.b.b0.i_2<e.b.m<T>, e.b.p<R>> {
    final ItemRepositoryImpl repository;
    final Item item;

    public ItemBatchAction(ItemRepositoryImpl repository, Item item) {
        this.repository = repository;
        this.item = item;
    }

    /**
     * Collects the emitted items into one list and stores them in the local repository;
     * errors of the source are mapped to {@link ErrorCodeException}.
     */
    @Override
    public final e.b.m<Object> apply(e.b.m<Item> items) {
        // The first argument collects and stores the items. The second carries the source's errors
        // through ErrorMapper.
        return e.b.m.a(
                items.b(e.b.m.l()).a(new ArrayList(), ItemListAccumulator.INSTANCE)
                        .d(new e.b.b0.i_2<ArrayList<Item>, Object>() {
                            @Override
                            public final Object apply(ArrayList<Item> entities) {
                                // the int argument is the mask of parameters left at their default value
                                if (item == null) {
                                    // No target item, so there is one insert call for the whole
                                    // list, with the third argument false.
                                    return QueryRepository.QueryRepositoryDefaults.insert(
                                            ItemRepositoryImpl.getQueryRepository(repository), entities,
                                            null, false, 6, null).b();
                                }  else {
                                    // The loop variable shadows the field. The target item is
                                    // reached only through ItemBatchAction.this.item. Each entity
                                    // is inserted alone so that isInParent can be worked out per
                                    // entity against the target.
                                    for (Item item : entities) {
                                        QueryRepository repository = ItemRepositoryImpl.getQueryRepository(ItemBatchAction.this.repository);
                                        List list = CollectionsKt.a(item);
                                        QueryRepository.QueryRepositoryDefaults.insert(repository, list,
                                                null, ItemRepositoryImpl.isInParent(ItemBatchAction.this.repository, item, ItemBatchAction.this.item), 2, null)
                                                .b();
                                    }

                                    return Unit.INSTANCE;
                                }
                            }
                        }).d(), items.h(ErrorMapper.INSTANCE));
    }

    /**
     * Turns a source error into an error stream whose throwable comes from MappedErrorCallable.
     */
    public static final class ErrorMapper<T, R> implements e.b.b0.i_2<Throwable, e.b.p<? extends Item>> {
        public static final ErrorMapper INSTANCE = new ErrorMapper<>();

        @Override
        public final e.b.m<Item> apply(Throwable it) {
            return e.b.m.a(new ItemBatchAction.MappedErrorCallable(it));
        }
    }

    public static final class MappedErrorCallable<V> implements Callable<Throwable> {
        final Throwable error;

        @Override
        public final Throwable call() {
            // An e.b.z.a_2 keeps the code its b() returns. Any RestError becomes code 1. Every
            // other throwable passes through unchanged.
            Throwable error = this.error instanceof e.b.z.a_2
                    ? new ErrorCodeException(((e.b.z.a_2) this.error).b())
                    : (this.error instanceof RestError ? new ErrorCodeException(1) : this.error);
            return error;
        }

        public MappedErrorCallable(Throwable error) {
            this.error = error;
        }
    }

    /**
     * Reducer for the collect step. It changes and returns the same list, so the single seed
     * ArrayList is the one that fills up.
     */
    public static final class ItemListAccumulator<T1, T2, R> implements e.b.b0.c_2<ArrayList<Item>, Item, ArrayList<Item>> {
        public static final ItemListAccumulator INSTANCE = new ItemListAccumulator<>();

        @Override
        public final ArrayList<Item> a(ArrayList<Item> acc, Item item) {
            acc.add(item);
            return acc;
        }
    }
}
