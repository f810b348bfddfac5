/*
 * Declares an observable map from string keys to observable float upload progress.
 */
package com.ixlalor.mobile.items2;

import io.reactivex.Observable;

import java.util.Map;

public interface UploadProgressProvider {

    Observable<Map<String, Observable<Float>>> execute();
}
