/*
 * Builds the move collaborators on demand from the session held by UserSessionManager. Each getter
 * reads the current session and returns a new instance, so nothing is cached between calls. The
 * return types narrow the interface's types to concrete classes.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.move;

import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.actions.impl.ItemListToItemActionImpl;
import com.ixlalor.mobile.actions.impl.ItemPathResolver;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.pelteto.entities.User;

public final class MoveDependenciesImpl implements MoveDependencies {
    private final UserSessionManager managers;

    public MoveDependenciesImpl(final UserSessionManager managers) {
        this.managers = managers;
    }

    @Override
    public ItemPathResolver getChildrenFetcher() {
        final ItemRepository2 itemRepository2 = this.managers.getSession().getManagersContainer().getItemRepository();
        final User user = managers.getSession().getUser();
        // Without a User the resolver cannot be built, so the call fails here with
        // IllegalStateException before any construction.
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        return new ItemPathResolver(itemRepository2, user);
    }

    @Override
    public ItemListToItemActionImpl getItemMover() {
        final ItemRepository2 itemRepository2 = this.managers.getSession().getManagersContainer().getItemRepository();
        return new ItemListToItemActionImpl(itemRepository2);
    }
}
