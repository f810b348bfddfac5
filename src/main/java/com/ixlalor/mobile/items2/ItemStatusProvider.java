/*
 * Declares an observable stream of UploadManager upload states.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.mobile.managers.UploadManager;

import io.reactivex.Observable;

public interface ItemStatusProvider {

    Observable<UploadManager.UploadState> execute();
}
