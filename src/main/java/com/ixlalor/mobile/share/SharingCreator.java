package com.ixlalor.mobile.share;

import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.rest.entities.CreateSharingBody;

import e.b.s;

/**
 * A class that creates a new Sharing.
 */
public interface SharingCreator {

    /**
     * Creates a Sharing with the given options.
     */
    s<Sharing> createSharing(CreateSharingBody body);
}
