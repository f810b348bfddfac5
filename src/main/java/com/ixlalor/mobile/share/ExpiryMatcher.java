package com.ixlalor.mobile.share;

import org.threeten.bp.ZonedDateTime;

/**
 * A class that checks if a sharing matches a filter based on its expiry date.
 */
public interface ExpiryMatcher {

    /**
     * Returns whether the given expiry satisfies this matcher's filter.
     */
    boolean matches(ZonedDateTime expiry);
}
