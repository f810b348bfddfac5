package com.ixlalor.mobile.share.reactivate;

import com.ixlalor.mobile.base.Presenter;

import i.c.a.t;

/**
 * Presenter for permission items; every call names the item view t it acts on.
 */
public interface PermissionPresenter extends Presenter<PermissionView> {

    void selectItem(t view);

    void setPermission(t view, int permission, int expiry);

    /**
     * dateTag picks the date option to apply together with the expiry.
     */
    void setPermissionWithExpiry(t view, int permission, int expiry, int dateTag);

    void removeItem(t view);

    void copyLink(t view);

    /**
     * Static bridges to the interface's default bind, unbind and detach logic.
     */
    final class PermissionPresenterHelper {
        public static void bindView(PermissionPresenter permissionPresenter) {
            Presenter.BaseViewDefaults.bindView(permissionPresenter);
        }

        public static void unbindView(PermissionPresenter permissionPresenter) {
            Presenter.BaseViewDefaults.unbindView(permissionPresenter);
        }

        public static void detachView(PermissionPresenter permissionPresenter) {
            Presenter.BaseViewDefaults.detachView(permissionPresenter);
        }
    }
}
