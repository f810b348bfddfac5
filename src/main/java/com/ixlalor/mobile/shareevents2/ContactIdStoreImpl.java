package com.ixlalor.mobile.shareevents2;

import java.util.Set;

import com.ixlalor.mobile.usecase.events.ContactIdStore;
import com.ixlalor.mobile.shareevents.ShareEventSource;

/**
 * Forwards the whole set to ShareEventSource.setIds. This class neither filters nor merges it.
 */
public final class ContactIdStoreImpl implements ContactIdStore {

    private final ShareEventSource repository;

    public ContactIdStoreImpl(ShareEventSource repository) {
        this.repository = repository;
    }

    @Override
    public void saveContactIds(Set<String> ids) {
        repository.setIds(ids);
    }
}
