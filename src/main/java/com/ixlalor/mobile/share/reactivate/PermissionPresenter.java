/*
 * Contract for a presenter that selects, updates, removes and copies links for items identified by
 * a ZonedDateTime, while driving a PermissionView. PermissionPresenterHelper exposes the bind,
 * unbind and detach calls of Presenter.BaseViewDefaults as static methods.
 */
package com.ixlalor.mobile.share.reactivate;

import com.ixlalor.mobile.base.Presenter;

import org.threeten.bp.ZonedDateTime;

/**
 * Presenter for permission items; every call names the item view ZonedDateTime it acts on.
 */
public interface PermissionPresenter extends Presenter<PermissionView> {

    void selectItem(ZonedDateTime view);

    /**
     * permission and expiry are plain ints; setPermissionWithExpiry takes the same values plus a
     * dateTag.
     */
    void setPermission(ZonedDateTime view, int permission, int expiry);

    void setPermissionWithExpiry(ZonedDateTime view, int permission, int expiry, int dateTag);

    void removeItem(ZonedDateTime view);

    void copyLink(ZonedDateTime view);

    final class PermissionPresenterHelper {
        public static void bindView(PermissionPresenter permissionPresenter) {
            Presenter.BaseViewDefaults.bindView(permissionPresenter);
        }

        /**
         * Unbind and detach are separate calls here, each forwarding to its own BaseViewDefaults
         * method.
         */
        public static void unbindView(PermissionPresenter permissionPresenter) {
            Presenter.BaseViewDefaults.unbindView(permissionPresenter);
        }

        public static void detachView(PermissionPresenter permissionPresenter) {
            Presenter.BaseViewDefaults.detachView(permissionPresenter);
        }
    }
}
