/*
 * Derives, from a Sharing's type and, for CLASSIC sharings, its mode, a ShareFilter, a label
 * string and two icon resources. All four methods use the same two-level switch. DROP_BOX,
 * COLLABORATIVE and VIEW_ONLY decide alone, while CLASSIC also looks at the mode. getShareFilter
 * returns null for anything it cannot resolve, and the other three fall back to a default
 * resource. Each method reads the receiver's type field first, so the receiver itself must not be
 * null.
 */
package com.ixlalor.mobile.entities;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.entities.SharingMode;
import com.ixlalor.pelteto.entities.SharingType;

public final class SharingExtensionKt {
    /**
     * Reverses ShareFilterKt's mappings. For example, type CLASSIC with mode LINK gives LINK, and
     * type DROP_BOX gives DROP_FOLDER whatever the mode.
     */
    public static final ShareFilter getShareFilter(Sharing $receiver) {
        SharingType share = $receiver.type;
        // A null type returns before the switch, because switching on a null enum would throw
        // NullPointerException.
        if (share == null) {
            return null;
        }
        switch (share) {
            case DROP_BOX:
                return ShareFilter.DROP_FOLDER;
            case COLLABORATIVE:
                return ShareFilter.COLLABORATIVE;
            case VIEW_ONLY:
                return ShareFilter.READ_ONLY;
            case CLASSIC:
                // The mode is consulted only for CLASSIC. A CLASSIC sharing with no mode, or with
                // a mode other than MAIL or LINK, yields null.
                SharingMode it = $receiver.mode;
                if (it == null) {
                    return null;
                }
                switch (it) {
                    case MAIL:
                        return ShareFilter.EMAIL;
                    case LINK:
                        return ShareFilter.LINK;
                    default:
                        return null;
                }
            // Types other than the four listed map to null.
            default:
                return null;
        }
    }

    /**
     * Follows the same branches as getShareFilter, but every unresolved case, including a null
     * type or mode, falls back to the mail icon. As a result, CLASSIC with no mode gets the email
     * icon.
     */
    public static final int getTypeIconRes(Sharing $receiver) {
        SharingType share = $receiver.type;
        if (share == null) {
            return R.drawable.ic_share_mail_black_24dp;
        }
        switch (share) {
            case DROP_BOX:
                return R.drawable.ic_folder_dropbox_black_24dp;
            case COLLABORATIVE:
                return R.drawable.ic_folder_collaboration_black_24dp;
            case VIEW_ONLY:
                return R.drawable.ic_share_read_only_black_24dp;
            case CLASSIC:
                SharingMode it = $receiver.mode;
                if (it == null) {
                    return R.drawable.ic_share_mail_black_24dp;
                }
                switch (it) {
                    case MAIL:
                        return R.drawable.ic_share_mail_black_24dp;
                    case LINK:
                        return R.drawable.ic_share_link_black_24dp;
                    default:
                        return R.drawable.ic_share_mail_black_24dp;
                }
            default:
                return R.drawable.ic_share_mail_black_24dp;
        }
    }

    /**
     * Returns a string resource id. Unlike the icon methods, unresolved cases map to
     * unknown_sharing rather than to the email label.
     */
    public static final int getTypeName(Sharing $receiver) {
        SharingType share = $receiver.type;
        if (share == null) {
            return R.string.unknown_sharing;
        }
        switch (share) {
            case DROP_BOX:
                return R.string.dropbox;
            case COLLABORATIVE:
                return R.string.collaborative_sharing;
            case VIEW_ONLY:
                return R.string.readonly_sharing;
            case CLASSIC:
                SharingMode it = $receiver.mode;
                if (it == null) {
                    return R.string.unknown_sharing;
                }
                switch (it) {
                    case MAIL:
                        return R.string.sharing_by_email;
                    case LINK:
                        return R.string.sharing_by_link;
                    default:
                        return R.string.unknown_sharing;
                }
            default:
                return R.string.unknown_sharing;
        }
    }

    /**
     * Makes the same choices as getTypeIconRes, branch for branch, but with round drawables and
     * the round mail icon as fallback.
     */
    public static final int getTypeRoundIconRes(Sharing $receiver) {
        SharingType share = $receiver.type;
        if (share == null) {
            return R.drawable.ic_share_mail_round_black_24dp;
        }
        switch (share) {
            case DROP_BOX:
                return R.drawable.ic_folder_dropbox_round_black_24dp;
            case COLLABORATIVE:
                return R.drawable.ic_folder_collaboration_round_black_24dp;
            case VIEW_ONLY:
                return R.drawable.ic_share_read_only_round_black_24dp;
            case CLASSIC:
                SharingMode it = $receiver.mode;
                if (it == null) {
                    return R.drawable.ic_share_mail_round_black_24dp;
                }
                switch (it) {
                    case MAIL:
                        return R.drawable.ic_share_mail_round_black_24dp;
                    case LINK:
                        return R.drawable.ic_share_link_round_black_24dp;
                    default:
                        return R.drawable.ic_share_mail_round_black_24dp;
                }
            default:
                return R.drawable.ic_share_mail_round_black_24dp;
        }
    }
}
