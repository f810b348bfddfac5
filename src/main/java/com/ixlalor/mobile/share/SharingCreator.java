package com.ixlalor.mobile.share;

import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.rest.entities.CreateSharingBody;

import io.reactivex.Single;

/**
 * A class that creates a new Sharing.
 */
public interface SharingCreator {

    /**
     * Creates a Sharing with the given options.
     */
    Single<Sharing> createSharing(CreateSharingBody body);
}
