package com.ixlalor.mobile.share;

import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.rest.entities.UpdateSharingBody;

import e.b.s;

/**
 * A class that updates an already existing Sharing.
 */
public interface SharingUpdater {

    /**
     * Updates the sharing with the given options.
     */
    s<Sharing> updateSharing(String id, UpdateSharingBody body);
}
