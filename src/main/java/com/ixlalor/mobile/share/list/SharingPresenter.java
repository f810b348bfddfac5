/*
 * Contract for the presenter of the paged sharing list. It reloads, filters, opens details and
 * toggles sharings while driving a SharingView. SharingPresenterHelper forwards bind and unbind
 * calls to Presenter.BaseViewDefaults.
 */
package com.ixlalor.mobile.share.list;

import com.ixlalor.mobile.entities.ShareFilter;
import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Sharing;

import org.threeten.bp.ZonedDateTime;

public interface SharingPresenter extends Presenter<SharingView> {

    void refreshData();

    void onResume();

    void applyFilter(ShareFilter filter);

    void showSharingDetails(Sharing sharing, ZonedDateTime targetView);

    void setSharingEnabled(Sharing sharing, boolean enabled);

    void hideLoading();

    /**
     * Static helpers let callers apply the default binding behavior of Presenter.BaseViewDefaults
     * to this presenter.
     */
    final class SharingPresenterHelper {
        public static void bindView(SharingPresenter sharingPresenter) {
            Presenter.BaseViewDefaults.bindView(sharingPresenter);
        }

        public static void unbindView(SharingPresenter sharingPresenter) {
            Presenter.BaseViewDefaults.detachView(sharingPresenter);
        }
    }
}
