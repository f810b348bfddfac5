/*
 * Distribution modes of a sharing. UNKNOWN is the only constant for which isUnknownConstant
 * returns true.
 */
package com.ixlalor.pelteto.entities;

import com.ixlalor.pelteto.serializers.json.adapters.EnumWithUnknownTypeAdapterFactory.UnknownConstantAware;

public enum SharingMode implements UnknownConstantAware {
    MAIL,
    LINK,
    UNKNOWN;

    @Override
    public boolean isUnknownConstant() {
        return this == UNKNOWN;
    }
}
