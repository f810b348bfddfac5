package com.ixlalor.mobile.share.reactivate;

import i.c.a.t;

/**
 * View contract for showing, detailing and hiding permission items.
 */
public interface PermissionView {

    void showItem(t view);

    void showItemDetails(t view, t detailsView, t containerView);

    /**
     * isOwner is passed along with fieldsEnabled so the view can tell owner rights apart from
     * editable fields.
     */
    void setButtonsEnabled(boolean fieldsEnabled, boolean isOwner);

    void hideItem(t view);
}
