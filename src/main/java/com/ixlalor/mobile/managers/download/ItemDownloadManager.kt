/*
 * Runs uploads through ItemRepository2 and reports them in two ways. progressSubject holds a map
 * from item id to that item's progress stream, and the map is replaced whole on every change;
 * notificationSubject pushes UploadState events. uploadFile first resolves the item in a
 * directory, then uploads the stream, registering its disposable in activeDownloads and its
 * progress in the map until the upload ends. Every subscription runs on the io scheduler and is
 * kept in one CompositeDisposable.
 */
package com.ixlalor.mobile.managers.download

import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.mobile.managers.UploadManager
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.pelteto.entities.Item
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

class ItemDownloadManager(private val service: ItemRepository2,
                          private val uiScheduler: SchedulerProvider = SchedulerProvider.AppSchedulers) : UploadManager {

    /**
     * Starts with an empty map, so a new observer gets a value at once.
     */
    private val progressSubject = BehaviorSubject.createDefault(emptyMap<String, Observable<Float>>())
    private val notificationSubject = PublishSubject.create<UploadManager.UploadState>()
    /**
     * Keyed by item id and written from io-scheduler callbacks, so the concurrent map lets those
     * callbacks and other callers touch it at the same time.
     */
    private val activeDownloads = ConcurrentHashMap<String, Disposable>()
    private val subscriptions = CompositeDisposable()

    override fun observeUploads(): Observable<Map<String, Observable<Float>>> = progressSubject

    fun getProgress(): Map<String, Observable<Float>> = progressSubject.value ?: emptyMap()

    override fun observeState(): Observable<UploadManager.UploadState> = notificationSubject

    /**
     * Disposes every tracked subscription but leaves the progress map as it is.
     */
    override fun clearHistory() {
        activeDownloads.clear()
        subscriptions.clear()
    }

    /**
     * Items that are already complete are skipped. The running upload is disposed before the
     * removal request, which then emits Completed on success or Aborted on error.
     */
    override fun cancelUpload(item: Item) {
        if (item.isComplete) return
        activeDownloads.remove(item.id)?.dispose()
        val subscription = service.removeItems(listOf(item.id))
                .subscribeOn(uiScheduler.io())
                .subscribe(
                        Action { emitIdle() },
                        Consumer(::emitFailure)
                )
        subscriptions.add(subscription)
    }

    override fun uploadFile(directoryId: String, fileName: String, stream: InputStream) {
        val linkSubscription = service.getItemInDir(directoryId, fileName)
                .flatMapCompletable(Function<Item, CompletableSource> { item ->
                    val progress = BehaviorSubject.createDefault(0f)
                    val itemId = item.id
                    service.uploadFile(itemId, null, stream, progress)
                            .doOnSubscribe(Consumer { activeDownloads.put(itemId, it); putProgress(itemId, progress) })
                            .doOnTerminate(Action { activeDownloads.remove(itemId) })
                            .doFinally(Action { activeDownloads.remove(itemId); removeProgress(itemId) })
                })
                .subscribeOn(uiScheduler.io())
                .subscribe(Action { emitIdleIfEmpty() }, Consumer(::emitError))
        subscriptions.add(linkSubscription)
    }

    private fun emitIdle() {
        notificationSubject.onNext(UploadManager.UploadState.Completed)
    }

    /**
     * If two uploads run and the first ends while the second is still in activeDownloads, no Idle
     * is sent until the second ends.
     */
    private fun emitIdleIfEmpty() {
        if (activeDownloads.isEmpty())
            notificationSubject.onNext(UploadManager.UploadState.Idle)
    }

    private fun emitError(e: Throwable) {
        if (activeDownloads.isEmpty())
            notificationSubject.onNext(UploadManager.UploadState.Failed(e))
    }

    private fun emitFailure(e: Throwable) {
        notificationSubject.onNext(UploadManager.UploadState.Aborted(e))
    }

    /**
     * The copy-modify-publish steps are synchronized with removeProgress, so two concurrent
     * updates cannot overwrite each other's entry.
     */
    @Synchronized
    private fun putProgress(itemId: String, progress: Observable<Float>) {
        val map = getProgress().toMutableMap().apply {
            put(itemId, progress)
        }
        progressSubject.onNext(map)
    }

    @Synchronized
    private fun removeProgress(itemId: String) {
        val map = getProgress().toMutableMap().apply {
            remove(itemId)
        }
        progressSubject.onNext(map)
    }
}
