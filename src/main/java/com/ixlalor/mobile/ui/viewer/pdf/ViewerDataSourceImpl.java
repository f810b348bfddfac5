/*
 * Builds the viewer's item collaborators from the user session, reading the session anew on every
 * call so each result reflects whoever is signed in at that moment.
 */
package com.ixlalor.mobile.ui.viewer.pdf;

import com.ixlalor.mobile.actions.impl.ItemActionProvider;
import com.ixlalor.mobile.actions.impl.ItemSetRemoverImpl;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.managers.ItemChangeListener;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.pelteto.entities.User;

public final class ViewerDataSourceImpl implements ViewerDataSource
{
    private final UserSessionManager manager;

    public ViewerDataSourceImpl(UserSessionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public ItemActionProvider getItemActionsProvider()
    {

        ItemRepository2 repository = manager.getSession().getManagersContainer().getItemRepository();
        User currentUser = manager.getSession().getUser();
        // A session without a user cannot back item actions, so this fails fast with
        // IllegalStateException instead of building a provider.
        if (currentUser == null)
        {
            throw new IllegalStateException("User == null");
        }
        return new ItemActionProvider(repository, currentUser);
    }

    @Override
    public ItemSetRemoverImpl getItemSelectionObserver()
    {

        // Each call wraps the session's public item download manager in a new remover.
        ItemChangeListener listener = manager.getSession().getManagersContainer().getPublicItemDownloadManager();

        return new ItemSetRemoverImpl(listener);
    }
}
