/*
 * Uploads data from an InputStream by passing the parent id, child name and stream to
 * UploadManager.uploadFile, and the stream itself is neither read nor closed here.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemUploader;
import com.ixlalor.mobile.managers.UploadManager;

import java.io.InputStream;

public final class StreamUploaderImpl implements ItemUploader {

    private final UploadManager uploadManager;

    public StreamUploaderImpl(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void uploadItem(String parentId, String childName, InputStream stream) {
        uploadManager.uploadFile(parentId, childName, stream);
    }
}
