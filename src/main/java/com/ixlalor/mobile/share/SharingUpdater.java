package com.ixlalor.mobile.share;

import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.rest.entities.UpdateSharingBody;

import io.reactivex.Single;

/**
 * A class that updates an already existing Sharing.
 */
public interface SharingUpdater {

    /**
     * Updates the sharing with the given options.
     */
    Single<Sharing> updateSharing(String id, UpdateSharingBody body);
}
