/*
 * Declares the hooks that ShareByLinkView is parameterized with through
 * Presenter<ShareByLinkCallbacks>. They cover the notification rate, the sharing itself, errors,
 * enabling sharing, option and watermark toggles, owner and user timestamps, loading and progress,
 * download permission, the item list, notifications, the saved state and closing.
 */
package com.ixlalor.mobile.ui.share.sharebylink;

import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.OwnerNotificationRate;
import com.ixlalor.pelteto.entities.Sharing;

import org.threeten.bp.LocalTime;
import org.threeten.bp.ZonedDateTime;

import java.util.List;

public interface ShareByLinkCallbacks {
    void showNotificationRate(OwnerNotificationRate rate, boolean flag);

    void showSharing(Sharing sharing);

    /**
     * LocalTime errors have their own hook, separate from showError, which takes any Throwable.
     */
    void showShareError(LocalTime error);

    void showError(Throwable error);

    void setShareEnabled(boolean enabled);

    void setOptions(boolean first, boolean second);

    void setWatermarkOptions(boolean first, boolean second, boolean third);

    void showOwner(ZonedDateTime value);

    void showUsers(ZonedDateTime first, ZonedDateTime second, ZonedDateTime third);

    void setLoading(boolean loading);

    void setDownloadAllowed(boolean first, boolean second);

    /**
     * The wildcard lets a List of any Item subtype be passed as it is, without converting it to
     * List<Item>.
     */
    void showItems(List<? extends Item> list);

    void setNotifications(boolean enabled);

    void showSaved();

    void close();

    void hideProgress();
}
