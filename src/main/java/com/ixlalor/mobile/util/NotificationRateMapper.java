/*
 * Maps an OwnerNotificationRate to the string resource id of its label by switching on the case
 * numbers from OwnerNotificationRateSwitchMap.
 */
package com.ixlalor.mobile.util;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.pelteto.entities.OwnerNotificationRate;

import kotlin.NoWhenBranchMatchedException;

public final class NotificationRateMapper {
    /**
     * A null argument throws NullPointerException from ordinal().
     */
    public static final int getNotificationRateLabel(OwnerNotificationRate $this$notificationRateLabel) {
        switch (OwnerNotificationRateSwitchMap.$SwitchMap$com$ixlalor$pelteto$entities$OwnerNotificationRate[$this$notificationRateLabel.ordinal()]) {
            // NEVER (case 1) and UNKNOWN (case 6) share the never label.
            case 1:
            case 6:
                return R.string.notification_rate_never;
            case 2:
                return R.string.notification_rate_hourly;
            case 3:
                return R.string.notification_rate_daily;
            case 4:
                return R.string.notification_rate_weekly;
            case 5:
                return R.string.notification_rate_monthly;
            // A constant missing from the table reads 0 and ends here with
            // NoWhenBranchMatchedException.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
