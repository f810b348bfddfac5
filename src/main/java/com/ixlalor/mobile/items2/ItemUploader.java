/*
 * Declares uploading a named file's stream under a parent id.
 */
package com.ixlalor.mobile.items2;

import java.io.InputStream;

public interface ItemUploader {

    void uploadItem(String parentId, String fileName, InputStream fileInputStream);
}
