/*
 * Declares the share-by-link screen's presenter-side surface, typed
 * Presenter<ShareByLinkCallbacks>. It carries setters for download and expiry limits, notification
 * rate, recipients, watermark, password and owner-notification toggles, the link and its enabled
 * state, plus the saved and close signals.
 */
package com.ixlalor.mobile.ui.share.sharebylink;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.OwnerNotificationRate;

import java.util.List;

public interface ShareByLinkView extends Presenter<ShareByLinkCallbacks> {
    void clearErrors();

    void setDownloadLimits(int min, int max);

    /**
     * Takes a default alongside the bounds, unlike setDownloadLimits, which takes only min and
     * max.
     */
    void setExpiryLimits(int min, int max, int defaultValue);

    void setNotificationRate(OwnerNotificationRate rate);

    void showRecipients(List<String> list);

    void setWatermarkEnabled(boolean enabled);

    void setPasswordProtected(boolean enabled);

    void setNotifyOwner(boolean enabled);

    void showLink(String link);

    void setLinkEnabled(boolean enabled);

    void showSaved();

    void close();

    /**
     * Implementers can delegate onStart and onStop here, and both calls go straight to
     * Presenter.BaseViewDefaults.
     */
    public final static class ShareByLinkViewDefaults {
        public static void onStart(ShareByLinkView view) {
            Presenter.BaseViewDefaults.onStart(view);
        }

        public static void onStop(ShareByLinkView view) {
            Presenter.BaseViewDefaults.onStop(view);
        }
    }
}
