/*
 * Implements SharingCreator by passing the create body straight to SharingRepository and returning
 * its Single. There is no mapping or retry here.
 */
package com.ixlalor.mobile.share.impl;

import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.rest.entities.CreateSharingBody;

import com.ixlalor.mobile.sharing.paging.SharingRepository;
import com.ixlalor.mobile.share.SharingCreator;

import io.reactivex.Single;

public final class CreateSharingGateway implements SharingCreator {

    private final SharingRepository repository;

    public CreateSharingGateway(SharingRepository repository) {
        this.repository = repository;
    }

    @Override
    public Single<Sharing> createSharing(CreateSharingBody body) {
        // Errors and scheduling come from the repository's Single as emitted.
        return repository.createSharing(body);
    }
}
