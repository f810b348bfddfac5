package com.ixlalor.mobile.share;

import com.ixlalor.mobile.entities.ShareFilter;

import java.util.Set;

/**
 * A class that provides a set of share filters.
 */
public interface ShareFilterSource {

    /**
     * Returns every filter that can be offered, with no duplicates.
     */
    Set<ShareFilter> execute();
}
