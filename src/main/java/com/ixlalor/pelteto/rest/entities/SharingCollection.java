/*
 * Sharing list response placed under the "$collection" key.
 */
package com.ixlalor.pelteto.rest.entities;

import com.ixlalor.pelteto.entities.Sharing;

import java.util.List;

public final class SharingCollection extends Collection<Sharing> {

    /**
     * Accepts a list of any Sharing subtype and stores it as List<Sharing> through an unchecked
     * cast, without copying the list.
     */
    public SharingCollection(List<? extends Sharing> sharings) {
        super((List<Sharing>) sharings);
    }
}
