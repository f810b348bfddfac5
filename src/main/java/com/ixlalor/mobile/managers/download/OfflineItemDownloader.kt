/*
 * Handles each change of selected items by splitting it into items whose up-to-date data the
 * preview storage already holds and items that still have to be fetched. Items already held are
 * copied into the public Downloads directory and registered with the system DownloadManager as
 * completed downloads. The others get download tokens from the server in a single request and are
 * then enqueued with DownloadManager. Both paths run as Rx jobs on the IO scheduler and report on
 * the main thread. Each job is kept in a CompositeDisposable, which onChangesCleared clears to
 * dispose any jobs still running.
 */
package com.ixlalor.mobile.managers.download

import android.content.Context
import android.os.Environment
import android.widget.Toast
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.entities.isUpToDateDownloaded
import com.ixlalor.mobile.managers.ItemChangeListener
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.mobile.util.PageObservables.toSingle
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.TokenAction
import app.pelteto.api.PelteToUtils
import io.reactivex.Completable
import org.jetbrains.anko.downloadManager
import java.io.File
import java.io.FileOutputStream

class OfflineItemDownloader(
    private val context: Context,
    private val sessionManager: UserSessionManager,
    private val itemRegistry: PreviewStorage,
    private val schedulers: SchedulerProvider = SchedulerProvider.AppSchedulers
) : ItemChangeListener {

    /**
     * Holds the jobs from both paths so that onChangesCleared can dispose them. Clearing it leaves
     * the container usable for later jobs.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Save the files which we already have the data in the storage.
     *
     * @param items items to download which data is already on the storage
     */
    private fun saveToDownloads(items: List<Item>) {
        if (items.isEmpty()) {
            return
        }

        disposables.add(
            Completable.fromAction {
                val downloadDirectory = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

                var failure: Throwable? = null
                // The loop keeps going after a failed item, so one bad file does not stop the rest
                // of the batch from being copied.
                items.forEach { item ->
                    val target = File(downloadDirectory, item.name)
                    // Skips any item whose name resolves outside Downloads, such as "../x".
                    // Skipped items are neither copied nor reported as errors.
                    if (!isInsideDirectory(downloadDirectory, target)) {
                        return@forEach
                    }
                    try {
                        itemRegistry.openStream(item).use { inputStream ->
                            FileOutputStream(target).use { outputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }

                        // Registers the copied file as a finished download so it shows up in the
                        // system download list. A null description is replaced by a single space.
                        context.downloadManager.addCompletedDownload(
                            item.name,
                            item.description ?: " ",
                            true,
                            item.contentType,
                            target.absolutePath,
                            item.size,
                            true
                        )
                    } catch (e: Exception) {
                        // Only the last exception is kept, so a batch produces at most one error
                        // and one toast however many items fail.
                        failure = e
                    }
                }
                // Rethrowing inside fromAction turns the stored failure into the Completable's
                // error, which reaches the error handler on the main thread.
                failure?.let { throw it }
            }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe({}, {
                    Toast.makeText(context, R.string.err_unknown_server_error, Toast.LENGTH_SHORT).show()
                })
        )
    }

    private fun isInsideDirectory(directory: File, file: File): Boolean {
        val basePath = directory.canonicalPath
        // The separator is appended so that a base of "/dl" does not accept "/dl2/f". A target
        // equal to the directory itself also fails, because its canonical path has no trailing
        // separator.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        // Canonical paths resolve ".." and symbolic links before the comparison, so
        // "/dl/a/../../x" is compared as "/x".
        return file.canonicalPath.startsWith(prefix)
    }

    /**
     * Enqueue the list of files needing to be downloaded
     *
     * @param items items to download.
     */
    private fun enqueueTokenDownloads(items: List<Item>) {
        if (items.isEmpty()) {
            return
        }

        // Sends one token request for all item ids. Because the ids go into a set, duplicate ids
        // are requested once.
        disposables.add(
            sessionManager.session.restClient
                .createItemTokens(TokenAction.DOWNLOAD, items.map { it.id }.toSet())
                .toSingle().subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe({ tokens ->
                    tokens.forEach { token ->
                        val item = items.find { it.id == token.itemId }
                        // Each token is matched back to its item by itemId. Tokens with no
                        // matching item are ignored, and items that receive no token are never
                        // enqueued.
                        if (item != null) {
                            // The request targets the server host from the current session's
                            // credentials.
                            val request = PelteToUtils.createDownloadRequest(
                                sessionManager.session.userCredentials.serverHost,
                                item, token
                            )

                            context.downloadManager.enqueue(request)
                        }
                    }
                }, {
                    Toast.makeText(context, R.string.err_unknown_server_error, Toast.LENGTH_SHORT).show()
                })
        )
    }

    /**
     * Every item lands in exactly one of the two lists, so each change is either copied or
     * downloaded, never both.
     */
    override fun onItemsChanged(items: Set<Item>) {
        val existingItems = ArrayList<Item>()
        val newItems = ArrayList<Item>()

        // isStored runs only for up-to-date items (&& short-circuits). If it returns false, the
        // item is fetched again through a token.
        items.forEach { item ->
            if (item.isUpToDateDownloaded && itemRegistry.isStored(item))
                existingItems.add(item)
            else
                newItems.add(item)
        }

        saveToDownloads(existingItems)
        enqueueTokenDownloads(newItems)
    }

    /**
     * Disposing the in-flight jobs also suppresses their toasts. A copy that is already underway
     * may have written some files before it stops.
     */
    override fun onChangesCleared() {
        disposables.clear()
    }
}
