/*
 * Kinds of sharing; UNKNOWN alone returns true from isUnknownConstant. Sharing parcels these by
 * ordinal, so the order of the constants matters.
 */
package com.ixlalor.pelteto.entities;

import com.ixlalor.pelteto.serializers.json.adapters.EnumWithUnknownTypeAdapterFactory.UnknownConstantAware;

public enum SharingType implements UnknownConstantAware {
    COLLABORATIVE,

    DROP_BOX,

    CLASSIC,

    VIEW_ONLY,

    UNKNOWN;

    @Override
    public boolean isUnknownConstant() {
        return this == UNKNOWN;
    }
}
