package com.ixlalor.mobile.share;

import com.ixlalor.mobile.entities.ShareFilter;

/**
 * A class that applies a filter to a listing.
 */
public interface FilterApplier {

    /**
     * Applies the filter to the current listing.
     */
    void applyFilter(ShareFilter filter);
}
