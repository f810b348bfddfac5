/*
 * Turns blocking ApiCall page requests into RxJava streams. toSingle runs a call when subscribed
 * and cancels it when disposed. fetchNextPages chains each page with a request for the one after
 * it, and collectAllPages flattens every page into one list. subscribeWithScheduler runs a Single
 * on the io scheduler and delivers its result on the main thread.
 */
package com.ixlalor.mobile.util

import app.net.call.CanceledException
import app.net.call.ApiCall
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.rest.entities.PaginatedCollection
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Cancellable
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import java.util.concurrent.Callable

object PageObservables {
    fun <E> observeAllPages(paginatedCollection: PaginatedCollection<E>,
                            pageSupplier: (String) -> ApiCall<PaginatedCollection<E>>): Observable<PaginatedCollection<E>> {
        return fetchNextPages(paginatedCollection, pageSupplier)
    }

    private fun <E> fetchNextPages(paginatedCollection: PaginatedCollection<E>,
                                   pageSupplier: (String) -> ApiCall<PaginatedCollection<E>>): Observable<PaginatedCollection<E>> {
        // Recursion stops at the first page where hasMore is false. concatWith emits the current
        // page before subscribing to the next request, so pages arrive in order. For example,
        // pages A and B with more and C without more emit A, B, C and then complete. pageSupplier
        // is called when the chain is built, but execute runs only when concat subscribes.
        return if (!paginatedCollection.hasMore()) {
            Observable.just(paginatedCollection)
        } else {
            Observable.just(paginatedCollection).concatWith(
                    pageSupplier(paginatedCollection.next).toSingle().flatMapObservable(Function<PaginatedCollection<E>, Observable<PaginatedCollection<E>>> { fetchNextPages(it, pageSupplier) })
            )
        }
    }

    /**
     * execute runs on whichever thread subscribes, so the caller has to pick the scheduler.
     * Disposing the Single calls cancel() on the underlying call.
     */
    fun <E> ApiCall<E>.toSingle(): Single<E> {
        return Single.create(SingleOnSubscribe<E> {
            it.setCancellable(Cancellable {
                cancel()
            })
            try {
                it.onSuccess(execute())
            } catch (t: Throwable) {
                // A canceled call ends without emitting anything
                if (t !is CanceledException) {
                    it.onError(t)
                }
            }
        })
    }

    /**
     * Get the first page, and request for every next page until no pages are left.
     * All items are collected and returned as a List<E>.
     *
     * @param call: the call to be executed
     * @param pageSupplier: the next page call
     **/
    fun <E> collectAllPages(call: ApiCall<PaginatedCollection<E>>,
                            pageSupplier: (String) -> ApiCall<PaginatedCollection<E>>): Single<List<E>> {
        // Pages are added to the ArrayList in the order they arrive, then copied to a read-only
        // list. A first page with no items and no more pages gives an empty list.
        return call.toSingle().flatMapObservable(Function<PaginatedCollection<E>, Observable<PaginatedCollection<E>>> { fetchNextPages(it, pageSupplier) })
                .collect(Callable<ArrayList<E>> { ArrayList<E>() }, BiConsumer<ArrayList<E>, PaginatedCollection<E>> { list, item -> PageAppender.appendPage(list, item) })
                .map(Function<ArrayList<E>, List<E>> { PageListMapper.apply(it) })
    }

    /**
     * The default onError drops errors. Because an error handler is always passed, failures are
     * not routed to RxJava's global error handler.
     */
    fun <T> subscribeWithScheduler(call: Single<T>,
                                   schedulerProvider: SchedulerProvider = SchedulerProvider.AppSchedulers,
                                   onError: (Throwable) -> (Unit) = IgnoreErrorAction,
                                   onResult: (T) -> (Unit)): Disposable {
        return call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(ConsumerAdapter(onResult), ConsumerAdapter(onError))
    }

    private object PageListMapper {
        fun <E> apply(t: ArrayList<E>): List<E> {
            return t.toList()
        }
    }

    private object PageAppender {
        fun <E> appendPage(list: ArrayList<E>, item: PaginatedCollection<E>) {
            list.addAll(item.collection)
        }
    }

    private object IgnoreErrorAction: (Throwable) -> (Unit) {
        override fun invoke(p1: Throwable) {
            // Ignore errors
        }
    }
}
