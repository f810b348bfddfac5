/*
 * Builds the viewer's observers and refresher from a UserSessionManager. Each method returns a new
 * object, so callers own what they receive. The PreviewStorage and repository lookups are not
 * cached: they go through getSession() and its managers container on every call, so the objects
 * wrap whatever the current session holds at that moment.
 */
package com.ixlalor.mobile.devsettings;

import com.ixlalor.mobile.contacts.ContactService;
import com.ixlalor.mobile.group.GroupRepository2;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.managers.PreviewStorage;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.login.CompletableAction;
import com.ixlalor.mobile.login.CredentialsObserver;
import com.ixlalor.mobile.login.LoginStateObserver;
import com.ixlalor.mobile.login.ToggleObserver;
import com.ixlalor.mobile.login.impl.CompositeRefresher;
import com.ixlalor.mobile.login.impl.CredentialsObserverImpl;
import com.ixlalor.mobile.login.impl.LoginStateObserverImpl;
import com.ixlalor.mobile.login.impl.ToggleObserverImpl;

public final class ViewerModelsImpl implements ViewerModels {
    private final UserSessionManager managers;

    @Override
    public LoginStateObserver createLoginStateObserver() {
        // This method and createToggleObserver both wrap the session's PreviewStorage.
        PreviewStorage preferences = this.managers.getSession().getManagersContainer().getStorageManager();
        return new LoginStateObserverImpl(preferences);
    }

    @Override
    public ToggleObserver createToggleObserver() {
        PreviewStorage preferences = this.managers.getSession().getManagersContainer().getStorageManager();
        return new ToggleObserverImpl(preferences);
    }

    @Override
    public CredentialsObserver createCredentialsObserver() {
        // This factory takes the UserSessionManager itself rather than a piece of one session,
        // unlike the other three factories.
        return new CredentialsObserverImpl(this.managers);
    }

    @Override
    public CompletableAction createCompositeRefresher() {
        // The item, contact and group repositories are gathered so that one CompositeRefresher
        // holds all three.
        ItemRepository2 itemManager = this.managers.getSession().getManagersContainer().getItemRepository();
        ContactService contactManager = this.managers.getSession().getManagersContainer().getContactRepository();
        GroupRepository2 groupManager = this.managers.getSession().getManagersContainer().getGroupRepository();
        return new CompositeRefresher(itemManager, contactManager, groupManager);
    }

    public ViewerModelsImpl(UserSessionManager managers) {
        this.managers = managers;
    }
}
