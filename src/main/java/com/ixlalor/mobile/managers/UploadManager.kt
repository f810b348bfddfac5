package com.ixlalor.mobile.managers

import com.ixlalor.pelteto.entities.Item
import io.reactivex.Observable
import java.io.InputStream

/**
 * Handles all the Uploads / the Upload queue
 */
interface UploadManager {

    /**
     * Map of uploading items by id with an observable representing a progress
     * of the uploading process.
     */
    fun observeUploads(): Observable<Map<String, Observable<Float>>>

    fun cancelUpload(item: Item)

    fun uploadFile(folderId: String, nameString: String, fis: InputStream)

    fun clearHistory()

    fun observeState(): Observable<UploadState>

    /**
     * Aborted and Failed both carry the causing Throwable; as plain classes they compare by
     * identity, unlike the Idle and Completed singletons.
     */
    sealed class UploadState {
        object Idle: UploadState()
        object Completed: UploadState()
        class Aborted(val cause: Throwable) : UploadState()
        class Failed(val cause: Throwable) : UploadState()
    }
}
