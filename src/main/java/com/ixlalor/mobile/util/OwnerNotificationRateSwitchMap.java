/*
 * Maps six OwnerNotificationRate constants to case numbers 1 to 6 for the switch in
 * NotificationRateMapper; the static block fills the table once on first use.
 */
package com.ixlalor.mobile.util;

import com.ixlalor.pelteto.entities.OwnerNotificationRate;

// Ordinal lookup table used by switches over OwnerNotificationRate
public final class OwnerNotificationRateSwitchMap {
    /**
     * Sized by values().length so every constant has a slot; a constant not assigned below stays 0
     * and reaches the switch's default branch.
     */
    public static final int[] $SwitchMap$com$ixlalor$pelteto$entities$OwnerNotificationRate = new int[OwnerNotificationRate.values().length];

    static {
        $SwitchMap$com$ixlalor$pelteto$entities$OwnerNotificationRate[OwnerNotificationRate.NEVER.ordinal()] = 1;
        $SwitchMap$com$ixlalor$pelteto$entities$OwnerNotificationRate[OwnerNotificationRate.HOURLY.ordinal()] = 2;
        $SwitchMap$com$ixlalor$pelteto$entities$OwnerNotificationRate[OwnerNotificationRate.DAILY.ordinal()] = 3;
        $SwitchMap$com$ixlalor$pelteto$entities$OwnerNotificationRate[OwnerNotificationRate.WEEKLY.ordinal()] = 4;
        $SwitchMap$com$ixlalor$pelteto$entities$OwnerNotificationRate[OwnerNotificationRate.MONTHLY.ordinal()] = 5;
        // UNKNOWN gets its own number, 6, which NotificationRateMapper folds into the never label
        // together with NEVER.
        $SwitchMap$com$ixlalor$pelteto$entities$OwnerNotificationRate[OwnerNotificationRate.UNKNOWN.ordinal()] = 6;
    }
}
