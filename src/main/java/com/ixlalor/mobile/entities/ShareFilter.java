/*
 * Defines the five sharing categories, each with a string resource for its label and a drawable
 * for its icon. ShareFilterKt and SharingExtensionKt convert between these constants and the
 * Sharing entity's type and mode.
 */
package com.ixlalor.mobile.entities;

import com.ixlalor.malakoff.mytransfert.R;

public enum ShareFilter {
    EMAIL(R.string.shares_email, R.drawable.ic_share_mail_black_24dp),
    LINK(R.string.shares_link, R.drawable.ic_share_link_black_24dp),
    READ_ONLY(R.string.shares_read_only, R.drawable.ic_share_read_only_black_24dp),
    COLLABORATIVE(R.string.shares_collaborative, R.drawable.ic_folder_collaboration_black_24dp),
    DROP_FOLDER(R.string.shares_drop_folder, R.drawable.ic_folder_dropbox_black_24dp);

    private final int iconRes;
    private final int nameRes;

    /**
     * The constructor takes the name first and the icon second, which is the order used in every
     * constant above.
     */
    ShareFilter(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getNameRes() {
        return this.nameRes;
    }
}
