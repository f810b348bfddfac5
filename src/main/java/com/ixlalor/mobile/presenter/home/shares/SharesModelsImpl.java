/*
 * Extends HomeModelsImpl with a ShareEventLoader and a ContactIdStoreImpl, both built over the
 * current session's share event repository. It keeps its own reference to the same
 * UserSessionManager because the parent's field is private.
 */
package com.ixlalor.mobile.presenter.home.shares;

import com.ixlalor.mobile.shareevents.ShareEventSource;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.browse.actions.HomeModelsImpl;
import com.ixlalor.mobile.shareevents2.ContactIdStoreImpl;
import com.ixlalor.mobile.shareevents2.ShareEventLoader;

public final class SharesModelsImpl extends HomeModelsImpl implements SharesModels {
    private final UserSessionManager managers;

    @Override
    public ShareEventLoader createEventSource() {
        // The repository is looked up on each call, so each loader wraps the one in the session
        // that is current at that moment.
        ShareEventSource shares = this.managers.getSession().getManagersContainer().getShareEventRepository();
        return new ShareEventLoader(shares);
    }

    @Override
    public ContactIdStoreImpl createContactIdStore() {
        ShareEventSource shares = this.managers.getSession().getManagersContainer().getShareEventRepository();
        return new ContactIdStoreImpl(shares);
    }

    public SharesModelsImpl(UserSessionManager managers) {
        super(managers);
        this.managers = managers;
    }
}
