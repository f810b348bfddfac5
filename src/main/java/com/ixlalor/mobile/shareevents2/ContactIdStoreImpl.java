package com.ixlalor.mobile.shareevents2;

import java.util.Set;

import com.ixlalor.mobile.usecase.events.ContactIdStore;
import com.ixlalor.mobile.shareevents.ShareEventSource;

/**
 * Adds the whole set to the read ids kept by ShareEventSource. This class neither filters nor merges it.
 */
public final class ContactIdStoreImpl implements ContactIdStore {

    private final ShareEventSource repository;

    public ContactIdStoreImpl(ShareEventSource repository) {
        this.repository = repository;
    }

    @Override
    public void saveContactIds(Set<String> ids) {
        repository.addIds(ids);
    }
}
