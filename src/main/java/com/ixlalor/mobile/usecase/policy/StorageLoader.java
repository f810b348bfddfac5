package com.ixlalor.mobile.usecase.policy;

/**
 * Declares a callback-based storage query that delivers either used and maximum space or a missing
 * signal.
 */
public interface StorageLoader {

    void loadStorage(StorageCallback callback);

    interface StorageCallback {

        void onStorageUsage(long usedSpace, long maxSpace);

        void onStorageMissing();
    }
}
