package com.ixlalor.mobile.share;

import com.ixlalor.mobile.entities.ShareFilter;

/**
 * Provides access to the filter that should be applied to the list.
 */
public interface ShareFilterProvider {

    /**
     * Returns the single filter currently applied to the list.
     */
    ShareFilter execute();
}
