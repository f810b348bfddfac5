/*
 * Builds a new sharing-list collaborator on every call from whatever session UserSessionManager
 * holds at that moment. Nothing is cached, and each getter reads the session again, so objects
 * made before and after a session change see different data. Two getters wrap the session's
 * SharingRepository and two wrap its KeyValueStore. The matcher depends only on the system clock.
 * A caller that needs one shared instance should keep the returned object rather than call the
 * getter again.
 */
package com.ixlalor.mobile.share.list;

import com.ixlalor.mobile.share.impl.AllowedShareFilters;
import com.ixlalor.mobile.share.impl.SavedShareFilter;
import com.ixlalor.mobile.share.impl.ShareExpirationChecker;
import com.ixlalor.mobile.share.impl.ShareFilterGateway;
import com.ixlalor.mobile.share.impl.ShareItemGateway;
import com.ixlalor.mobile.share.impl.UpdateSharingGateway;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.sharing.paging.SharingRepository;
import com.ixlalor.pelteto.entities.User;
import app.prefs.KeyValueStore;
import org.threeten.bp.Clock;

public final class SharingModelProviderImpl implements SharingModelProvider {
    /**
     * Only the manager is kept; the session itself is looked up on each getter call.
     */
    private final UserSessionManager manager;

    public SharingModelProviderImpl(UserSessionManager userSessionManager) {
        this.manager = userSessionManager;
    }

    @Override
    public AllowedShareFilters getShareFilterSource() {
        final User user = manager.getSession().getUser();
        // A missing user fails at once with IllegalStateException instead of passing null into
        // AllowedShareFilters.
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        return new AllowedShareFilters(user);
    }

    @Override
    public ShareItemGateway getItemLoader() {
        // The repository is taken from the session's managers container at call time, not at
        // construction.
        final SharingRepository sharingRepository = manager.getSession().getManagersContainer().getSharingRepository();
        return new ShareItemGateway(sharingRepository);
    }

    @Override
    public ShareFilterGateway getFilterApplier() {
        final KeyValueStore keyValueStore = manager.getSession().getKeyValueStorage();
        return new ShareFilterGateway(keyValueStore);
    }

    /**
     * Backed by the same sharing repository as getItemLoader, but used for updates.
     */
    @Override
    public UpdateSharingGateway getSharingUpdater() {
        final SharingRepository sharingRepository = manager.getSession().getManagersContainer().getSharingRepository();
        return new UpdateSharingGateway(sharingRepository);
    }

    /**
     * Shares the session key-value store with getFilterApplier.
     */
    @Override
    public SavedShareFilter getShareFilterProvider() {
        final KeyValueStore keyValueStore = manager.getSession().getKeyValueStorage();
        return new SavedShareFilter(keyValueStore);
    }

    /**
     * Clock.systemDefaultZone ties time checks to the device's current default zone.
     */
    @Override
    public ShareExpirationChecker getSharingMatcher() {
        // The clock the Kotlin constructor defaults to
        return new ShareExpirationChecker(Clock.systemDefaultZone());
    }
}
