package com.ixlalor.pelteto.entities;

import com.ixlalor.pelteto.serializers.json.adapters.EnumWithUnknownTypeAdapterFactory.UnknownConstantAware;

/**
 * Owner notification rate enumeration.
 *
 * @hide
 */

// TODO: add jdoc
public enum OwnerNotificationRate implements UnknownConstantAware {
    /**
     * UNKNOWN is the only constant that reports itself as the unknown one.
     */
    NEVER, HOURLY, DAILY, WEEKLY, MONTHLY, UNKNOWN;

    @Override
    public boolean isUnknownConstant() {
        return this == UNKNOWN;
    }
}
