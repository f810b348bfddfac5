package com.ixlalor.mobile.util

import app.net.call.a_2
import app.net.call.g_2
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.rest.entities.PaginatedCollection
import e.b.b0.b_2
import e.b.b0.f_2
import e.b.b0.i_2
import e.b.m
import e.b.s
import e.b.v
import e.b.y.c_2

object PageObservables {
    /**
     * The given page is included first, followed by each later page in order.
     */
    fun <E> observeAllPages(paginatedCollection: PaginatedCollection<E>,
                            pageSupplier: (String) -> g_2<PaginatedCollection<E>>): m<PaginatedCollection<E>> {
        return fetchNextPages(paginatedCollection, pageSupplier)
    }

    private fun <E> fetchNextPages(paginatedCollection: PaginatedCollection<E>,
                                   pageSupplier: (String) -> g_2<PaginatedCollection<E>>): m<PaginatedCollection<E>> {
        // Each call fetches one more page through its next token. The recursion ends at the first
        // page whose hasMore() is false.
        return if (!paginatedCollection.hasMore()) {
            m.d(paginatedCollection)
        } else {
            m.d(paginatedCollection).a(
                    pageSupplier(paginatedCollection.next).toSingle().c(i_2<PaginatedCollection<E>, m<PaginatedCollection<E>>> { fetchNextPages(it, pageSupplier) })
            )
        }
    }

    /**
     * The cancel() callback is registered before execute() runs, so it is already in place during
     * the call.
     */
    fun <E> g_2<E>.toSingle(): s<E> {
        return s.a(v<E> {
            it.a(f_2 {
                cancel()
            })
            try {
                it.b(execute())
            } catch (t: Throwable) {
                // A canceled call ends without emitting anything
                if (t !is a_2) {
                    it.a(t)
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
    fun <E> collectAllPages(call: g_2<PaginatedCollection<E>>,
                            pageSupplier: (String) -> g_2<PaginatedCollection<E>>): s<List<E>> {
        // Pages are appended in order into one ArrayList. If the first page is empty and has no
        // more pages, the result is an empty list.
        return call.toSingle().c(i_2<PaginatedCollection<E>, m<PaginatedCollection<E>>> { fetchNextPages(it, pageSupplier) })
                .a(ArrayList<E>(), b_2<ArrayList<E>, PaginatedCollection<E>> { list, item -> PageAppender.appendPage(list, item) })
                .d(i_2<ArrayList<E>, List<E>> { PageListMapper.apply(it) })
    }

    fun <T> subscribeWithScheduler(call: s<T>,
                                   schedulerProvider: SchedulerProvider = SchedulerProvider.AppSchedulers,
                                   onError: (Throwable) -> (Unit) = IgnoreErrorAction,
                                   onResult: (T) -> (Unit)): c_2 {
        // The call runs on the io scheduler and results are delivered on the main thread. With the
        // default onError, failures are silently dropped.
        return call.b(schedulerProvider.io())
                .a(schedulerProvider.mainThread())
                .a(ConsumerAdapter(onResult), ConsumerAdapter(onError))
    }

    private object PageListMapper {
        fun <E> apply(t: ArrayList<E>): List<E> {
            // toList copies the list, so callers never hold the mutable accumulator.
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
