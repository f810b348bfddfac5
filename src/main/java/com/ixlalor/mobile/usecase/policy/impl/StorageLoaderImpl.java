/*
 * Reports storage from the User given at construction by calling exactly one callback method
 * within the call. It calls onStorageMissing when user.storage is null, and onStorageUsage
 * otherwise.
 */
package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.pelteto.entities.Storage;
import com.ixlalor.pelteto.entities.User;

import com.ixlalor.mobile.usecase.policy.StorageLoader;

public final class StorageLoaderImpl implements StorageLoader {

    private final User user;

    public StorageLoaderImpl(User user) {
        this.user = user;
    }

    @Override
    public void loadStorage(StorageCallback callback) {
        final Storage storage = user.storage;
        if (storage == null) {
            callback.onStorageMissing();
        } else {
            // Values pass through unchecked, so a maxSpace of zero reaches the callback as is.
            callback.onStorageUsage(
                storage.usedSpace,
                storage.maxSpace
            );
        }
    }
}
