/*
 * Converts a ShareFilter into the SharingMode and SharingType used by the sharing entities. EMAIL
 * and LINK differ only by mode and share the CLASSIC type. The three folder-style filters each
 * have their own type and no mode.
 */
package com.ixlalor.mobile.entities;

import com.ixlalor.pelteto.entities.SharingMode;
import com.ixlalor.pelteto.entities.SharingType;

import kotlin.NoWhenBranchMatchedException;

/**
 * Share filter extensions
 */

public final class ShareFilterKt {
    public static final SharingMode toShareMode(ShareFilter $receiver) {
        switch ($receiver) {
            case EMAIL:
                return SharingMode.MAIL;
            case LINK:
                return SharingMode.LINK;
            default:
                // READ_ONLY, COLLABORATIVE and DROP_FOLDER have no mode, so callers must handle a
                // null result.
                return null;
        }
    }

    public static final SharingType toShareType(ShareFilter $receiver) {
        switch ($receiver) {
            case EMAIL:
            case LINK:
                return SharingType.CLASSIC;
            case COLLABORATIVE:
                return SharingType.COLLABORATIVE;
            case READ_ONLY:
                return SharingType.VIEW_ONLY;
            case DROP_FOLDER:
                return SharingType.DROP_BOX;
            default:
                // All five current constants are handled above, so this throw is reached only if a
                // constant is added without a case here.
                throw new NoWhenBranchMatchedException();
        }
    }
}
