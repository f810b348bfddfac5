package com.ixlalor.mobile.share;

import com.ixlalor.pelteto.entities.Sharing;

/**
 * A class that checks if a {@link Sharing} matches a filter.
 */
public interface SharingMatcher {

    /**
     * Returns whether the given Sharing matches the filter.
     */
    boolean matches(Sharing sharing);
}
