// Stand-in for Paging's androidx.paging.RxPagedListBuilder (paging-rxjava2): builds PagedLists
// from a DataSource.Factory on the fetch (IO) thread, delivers them on the main thread, and builds
// a fresh list each time the current DataSource is invalidated.
package androidx.paging;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;

public final class RxPagedListBuilder<Key, Value> {
    private final PagedList.Config config;
    private final DataSource.Factory<Key, Value> dataSourceFactory;

    public RxPagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        if (config == null) {
            throw new IllegalArgumentException("PagedList.Config must be provided");
        }
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    /**
     * Notify and fetch always use the main and IO executors here, since this stub has no
     * setNotifyScheduler or setFetchScheduler, unlike Paging's builder.
     */
    public Observable<PagedList<Value>> buildObservable() {
        Executor notifyExecutor = ArchTaskExecutor.getMainThreadExecutor();
        Scheduler notifyScheduler = Schedulers.from(notifyExecutor);
        Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();
        Scheduler fetchScheduler = Schedulers.from(fetchExecutor);
        return Observable.create(new PagingObservableOnSubscribe<>(config, dataSourceFactory, notifyExecutor, fetchExecutor))
                .observeOn(notifyScheduler)
                .subscribeOn(fetchScheduler);
    }

    public Flowable<PagedList<Value>> buildFlowable(BackpressureStrategy backpressureStrategy) {
        return buildObservable().toFlowable(backpressureStrategy);
    }

    static class PagingObservableOnSubscribe<Key, Value>
            implements ObservableOnSubscribe<PagedList<Value>>, DataSource.InvalidatedCallback, Cancellable, Runnable {
        private final PagedList.Config config;
        private final DataSource.Factory<Key, Value> dataSourceFactory;
        private final Executor notifyExecutor;
        private final Executor fetchExecutor;

        private PagedList<Value> list;
        private DataSource<Key, Value> dataSource;
        private ObservableEmitter<PagedList<Value>> emitter;

        PagingObservableOnSubscribe(PagedList.Config config, DataSource.Factory<Key, Value> dataSourceFactory,
                Executor notifyExecutor, Executor fetchExecutor) {
            this.config = config;
            this.dataSourceFactory = dataSourceFactory;
            this.notifyExecutor = notifyExecutor;
            this.fetchExecutor = fetchExecutor;
        }

        @Override
        public void subscribe(ObservableEmitter<PagedList<Value>> emitter) {
            this.emitter = emitter;
            this.emitter.setCancellable(this);
            // Emits the first list at once; each invalidation then emits a new one.
            this.emitter.onNext(createPagedList());
        }

        @Override
        public void onInvalidated() {
            if (!emitter.isDisposed()) {
                fetchExecutor.execute(this);
            }
        }

        @Override
        public void run() {
            emitter.onNext(createPagedList());
        }

        @Override
        public void cancel() {
            if (dataSource != null) {
                dataSource.removeInvalidatedCallback(this);
            }
        }

        /** A new list continues from the last key of the previous one. */
        @SuppressWarnings("unchecked")
        private PagedList<Value> createPagedList() {
            // The first list always starts from a null key, since this stub has no
            // setInitialLoadKey. It also never sets a boundary callback, which Paging's builder
            // does when setBoundaryCallback was called.
            Key initializeKey = null;
            if (list != null) {
                initializeKey = (Key) list.getLastKey();
            }
            do {
                if (dataSource != null) {
                    dataSource.removeInvalidatedCallback(this);
                }
                dataSource = dataSourceFactory.create();
                dataSource.addInvalidatedCallback(this);
                list = new PagedList.Builder<>(dataSource, config)
                        .setNotifyExecutor(notifyExecutor)
                        .setFetchExecutor(fetchExecutor)
                        .setInitialKey(initializeKey)
                        .build();
            } while (list.isDetached());
            return list;
        }
    }
}
