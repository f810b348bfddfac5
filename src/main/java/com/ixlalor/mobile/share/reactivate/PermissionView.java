/*
 * Receives display calls from PermissionPresenter, each keyed by a ZonedDateTime view.
 */
package com.ixlalor.mobile.share.reactivate;

import org.threeten.bp.ZonedDateTime;

public interface PermissionView {

    void showItem(ZonedDateTime view);

    void showItemDetails(ZonedDateTime view, ZonedDateTime detailsView, ZonedDateTime containerView);

    /**
     * Two flags let the view enable buttons separately for editability and ownership.
     */
    void setButtonsEnabled(boolean fieldsEnabled, boolean isOwner);

    void hideItem(ZonedDateTime view);
}
