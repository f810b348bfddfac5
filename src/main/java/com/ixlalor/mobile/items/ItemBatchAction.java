/*
 * Stores a stream of items in the local repository and reports how the stream ended. The source is
 * subscribed to once and shared by two branches. One gathers every item into a list and writes it
 * through the query repository taken from the given repository. The other emits nothing and only
 * passes on completion, or the source's error after mapping it to an error-code exception. The
 * output is the single result of the write, followed by that terminal event.
 */
package com.ixlalor.mobile.items;

import com.ixlalor.mobile.data.common.QueryRepository;
import com.ixlalor.mobile.errors.ErrorCodeException;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.rest.errors.RestError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class ItemBatchAction implements ObservableTransformer<Item, Object> {
    final ItemRepository3 repository;
    /**
     * Parent item. When null, the whole list goes into one insert; otherwise each item is inserted
     * alone, with a flag from isInParent for this parent.
     */
    final Item item;

    public ItemBatchAction(ItemRepository3 repository, Item item) {
        this.repository = repository;
        this.item = item;
    }

    /**
     * Collects the emitted items into one list and stores them in the local repository;
     * errors of the source are mapped to {@link ErrorCodeException}.
     */
    @Override
    public final Observable<Object> apply(Observable<Item> items) {
        // publish makes both branches below share one subscription to the source, so the items are
        // produced only once.
        return items.publish(new Function<Observable<Item>, ObservableSource<Object>>() {
            @Override
            public final ObservableSource<Object> apply(Observable<Item> items) {
                // concatArrayEager subscribes to both branches together but emits the storing
                // branch's value first. The first branch turns a source error into completion, so
                // items received before an error are still stored, and the error then surfaces
                // from the second branch.
                return Observable.concatArrayEager(
                items.onErrorResumeNext(Observable.empty()).reduce(new ArrayList(), ItemListAccumulator.INSTANCE)
                        .map(new Function<ArrayList<Item>, Object>() {
                            @Override
                            public final Object apply(ArrayList<Item> entities) {
                                // the int argument is the mask of parameters left at their default value
                                if (item == null) {
                                    // blockingGet waits on the current thread, and the insert's
                                    // value becomes the one value emitted.
                                    return QueryRepository.QueryRepositoryDefaults.insert(
                                            ItemRepository3.getQueryRepository(repository), entities,
                                            null, false, 6, null).blockingGet();
                                }  else {
                                    // One insert per entity lets isInParent be checked for each
                                    // entity against the parent; three entities mean three
                                    // blocking inserts.
                                    for (Item item : entities) {
                                        QueryRepository repository = ItemRepository3.getQueryRepository(ItemBatchAction.this.repository);
                                        List list = CollectionsKt.listOf(item);
                                        QueryRepository.QueryRepositoryDefaults.insert(repository, list,
                                                null, ItemRepository3.isInParent(ItemBatchAction.this.repository, item, ItemBatchAction.this.item), 2, null)
                                                .blockingGet();
                                    }

                                    // Unit keeps the per-item path emitting exactly one value,
                                    // like the batch path.
                                    return Unit.INSTANCE;
                                }
                            }
                        }).toObservable(), items.ignoreElements().<Item>toObservable().onErrorResumeNext(ErrorMapper.INSTANCE));
            }
        });
    }

    public static final class ErrorMapper<T, R> implements Function<Throwable, ObservableSource<? extends Item>> {
        public static final ErrorMapper INSTANCE = new ErrorMapper<>();

        @Override
        public final Observable<Item> apply(Throwable it) {
            // Observable.error invokes the Callable at subscription, so the error is mapped only
            // then.
            return Observable.error(new ItemBatchAction.MappedErrorCallable(it));
        }
    }

    public static final class MappedErrorCallable<V> implements Callable<Throwable> {
        final Throwable error;

        @Override
        public final Throwable call() {
            // A CompositeException keeps the code its size() returns. Any RestError becomes code 1. Every
            // other throwable passes through unchanged.
            Throwable error = this.error instanceof CompositeException
                    ? new ErrorCodeException(((CompositeException) this.error).size())
                    : (this.error instanceof RestError ? new ErrorCodeException(1) : this.error);
            return error;
        }

        public MappedErrorCallable(Throwable error) {
            this.error = error;
        }
    }

    public static final class ItemListAccumulator<T1, T2, R> implements BiFunction<ArrayList<Item>, Item, ArrayList<Item>> {
        public static final ItemListAccumulator INSTANCE = new ItemListAccumulator<>();

        @Override
        public final ArrayList<Item> apply(ArrayList<Item> acc, Item item) {
            // The seed list is changed in place and returned, so reduce ends with that one list
            // holding the items in arrival order.
            acc.add(item);
            return acc;
        }
    }
}
