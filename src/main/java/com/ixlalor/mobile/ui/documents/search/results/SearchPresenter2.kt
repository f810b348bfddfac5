/*
 * Runs a debounced item search for a view and keeps the latest outcome for whichever view is
 * started. Queries enter a subject, are mapped to a stream of results, and are replayed from one
 * shared connection made at construction. onStart subscribes the attached view on the main thread
 * and onStop unsubscribes it. destroy ends the shared connection.
 */
package com.ixlalor.mobile.ui.documents.search.results

import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.mobile.util.ListEquality.areListsEqual
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.ItemSearchResult
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SearchPresenter2(
  private val service: SearchSourceProvider,
  private val scheduler: SchedulerProvider = SchedulerProvider.AppSchedulers
): SearchPresenter {

  private val queryInput = PublishSubject.create<String>()
  /**
   * switchMap cancels the previous query's pending or running search. replay(1) keeps the latest
   * result, so a view subscribing in onStart gets the current state at once, starting with
   * NotEnoughLetters.
   */
  private val results = queryInput
    .switchMap { searchRemote(it) }
    .startWith(Result.NotEnoughLetters)
    .replay(1)

  private var view: SearchView2? = null

  /**
   * Connecting here starts the pipeline before any view subscribes, so queries sent while stopped
   * are still processed.
   */
  private val connectable = results.connect()
  private val disposables = CompositeDisposable()

  override fun search(query: String) {
    queryInput.onNext(query)
  }

  override fun onStart() {
    super.onStart()
    // Only a view attached before onStart is subscribed; attaching later takes effect at the next
    // onStart.
    view?.also { v ->
      disposables.add(results.observeOn(scheduler.mainThread()).subscribe(SearchResultObserver(v)))
    }
  }

  override fun onStop() {
    super.onStop()
    // clear drops the view subscription but leaves the replayed connection running.
    disposables.clear()
  }

  override fun init() {
    view = null
  }

  override fun attachView(view: SearchView2) {
    this.view = view
  }

  override fun destroy() {
    connectable.dispose()
  }

  private fun searchRemote(query: String): Observable<Result> {
    // For example, "ab" yields NotEnoughLetters at once, while "abc" searches after 700 ms unless
    // a newer query arrives first.
    if (query.length < 3) {
      return Observable.just(Result.NotEnoughLetters)
    }

    return Observable
      .timer(700, TimeUnit.MILLISECONDS)
      .flatMap {
        Single.defer { service.createItemSearcher().searchItems(query).subscribeOn(scheduler.io()) }
          .flatMapObservable { bestMatches ->
            val standardSearch = Observable.never<Result>()
              .takeUntil(
                service.createItemsByPathFetcher()
                  .fetchItemsByPaths(bestMatches.map { it.item.id })
                  .distinctUntilChanged(ItemListComparator)
                  .skip(1L)
              )

            standardSearch.startWith(Result.SearchSuccess(bestMatches))
          }
          .defaultIfEmpty(Result.NoResults)
          .repeat()
          .onErrorReturn(ErrorToSearchError)
      }
  }

  private object ItemListComparator : BiPredicate<List<Item>, List<Item>> {
    /**
     * Compares items with deepEquals, so only a change in content counts as a change.
     */
    override fun test(t1: List<Item>, t2: List<Item>): Boolean = areListsEqual(t1, t2, Item::deepEquals)
  }

  private object ErrorToSearchError: io.reactivex.functions.Function<Throwable, Result> {
    override fun apply(t: Throwable): Result {
      return Result.SearchFailure
    }
  }

  private class SearchResultObserver(private val view: SearchView2) : Consumer<Result> {
    override fun accept(result: Result) {
      when (result) {
        Result.NotEnoughLetters -> view.showEmpty()
        Result.NoResults -> view.showResults(emptyList())
        is Result.SearchSuccess -> view.showResults(result.items)
        Result.SearchFailure -> view.showSearchFailed()
      }
    }
  }

  private sealed class Result {
    object NotEnoughLetters : Result()
    object SearchFailure : Result()
    object NoResults : Result()
    class SearchSuccess(val items: List<ItemSearchResult>) : Result()
  }
}
