/*
 * Builds the home screen's item list fetcher, preview action and item source from the current
 * session of a UserSessionManager. Every call reads the session again through getSession(), so an
 * object built later uses whichever session is current then. Nothing is cached between calls. The
 * two user-bound factories require a signed-in user.
 */
package com.ixlalor.mobile.browse.actions;

import app.prefs.KeyValueStore;

import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.shareevents2.ClickedItemProvider;
import com.ixlalor.mobile.actions.impl.ContactRootItemSource;
import com.ixlalor.mobile.actions.impl.ItemPreviewResolver;
import com.ixlalor.pelteto.entities.User;

public class HomeModelsImpl implements HomeModels {
    private final UserSessionManager sessionManager;

    public HomeModelsImpl(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public ContactRootItemSource createItemListFetcher() {
        ItemRepository2 itemManager  = sessionManager.getSession().getManagersContainer().getItemRepository();
        User currentUser = sessionManager.getSession().getUser();
        // A null user throws, so the fetcher is never built without a user.
        if (currentUser == null) {
            throw new IllegalStateException("User == null");
        }
        return new ContactRootItemSource(itemManager, currentUser);
    }

    @Override
    public ItemPreviewResolver createItemPreviewAction() {
        User currentUser = sessionManager.getSession().getUser();
        if (currentUser == null) {
            throw new IllegalStateException("User == null");
        }
        return new ItemPreviewResolver(currentUser);
    }

    @Override
    public ClickedItemProvider createItemSource() {
        ItemRepository2 itemManager = sessionManager.getSession().getManagersContainer().getItemRepository();
        KeyValueStore preferences = sessionManager.getSession().getKeyValueStorage();
        return new ClickedItemProvider(itemManager, preferences);
    }
}
