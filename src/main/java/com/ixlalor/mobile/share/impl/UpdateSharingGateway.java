/*
 * Implements SharingUpdater by forwarding the sharing id and update body to
 * SharingRepository.updateSharing and returning its Single as is.
 */
package com.ixlalor.mobile.share.impl;

import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.rest.entities.UpdateSharingBody;

import io.reactivex.Single;

import com.ixlalor.mobile.sharing.paging.SharingRepository;
import com.ixlalor.mobile.share.SharingUpdater;

public final class UpdateSharingGateway implements SharingUpdater {

    private final SharingRepository repository;

    public UpdateSharingGateway(SharingRepository repository) {
        this.repository = repository;
    }

    @Override
    public Single<Sharing> updateSharing(String sharingId, UpdateSharingBody body) {
        // Neither argument is checked here, so null or unknown ids reach the repository unchanged.
        return repository.updateSharing(sharingId, body);
    }
}
