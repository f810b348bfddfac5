package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.pelteto.entities.AllowedAction;
import com.ixlalor.pelteto.entities.User;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

import com.ixlalor.mobile.usecase.policy.AllowedTabs;
import com.ixlalor.mobile.ui.menu.MenuItem;

/**
 * The User is fixed at construction, but allowedActions is read again on every call.
 */
public final class AllowedTabsImpl implements AllowedTabs {

    private final User user;

    public AllowedTabsImpl(User user) {
        this.user = user;
    }

    @Override
    public List<MenuItem> execute() {
        final List<MenuItem> items = ArraysKt.toMutableList(MenuItem.values());

        // Without a list of allowed actions every tab stays visible
        final ArrayList<AllowedAction> allowedUserActions = user.allowedActions;
        // A non-null empty list hides both CONTACTS and GROUPS. No other tab is ever removed.
        final boolean isAbleToViewContacts =
            allowedUserActions == null || allowedUserActions.contains(AllowedAction.VIEW_CONTACTS);
        if (!isAbleToViewContacts) {
            items.remove(MenuItem.CONTACTS);
        }

        final boolean isAbleToViewGroups =
            allowedUserActions == null || allowedUserActions.contains(AllowedAction.VIEW_GROUPS);
        if (!isAbleToViewGroups) {
            items.remove(MenuItem.GROUPS);
        }

        return items;
    }
}
