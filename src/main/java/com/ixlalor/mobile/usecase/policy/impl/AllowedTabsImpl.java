/*
 * Builds the tab list for the User given at construction. It starts from every MenuItem2 value in
 * declaration order and removes CONTACTS or GROUPS when the user's allowed actions lack
 * VIEW_CONTACTS or VIEW_GROUPS. No other tab is ever removed.
 */
package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.pelteto.entities.AllowedAction;
import com.ixlalor.pelteto.entities.User;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

import com.ixlalor.mobile.usecase.policy.AllowedTabs;
import com.ixlalor.mobile.listeners.MenuItem2;

public final class AllowedTabsImpl implements AllowedTabs {

    private final User user;

    public AllowedTabsImpl(User user) {
        this.user = user;
    }

    @Override
    public List<MenuItem2> execute() {
        // A new mutable list is built on each call, so the removals below never change earlier
        // results.
        final List<MenuItem2> items = ArraysKt.toMutableList(MenuItem2.values());

        // Without a list of allowed actions every tab stays visible
        final ArrayList<AllowedAction> allowedUserActions = user.allowedActions;
        // With allowedActions [VIEW_GROUPS], CONTACTS is removed and GROUPS is kept. With an empty
        // list, both are removed.
        final boolean isAbleToViewContacts =
            allowedUserActions == null || allowedUserActions.contains(AllowedAction.VIEW_CONTACTS);
        if (!isAbleToViewContacts) {
            items.remove(MenuItem2.CONTACTS);
        }

        final boolean isAbleToViewGroups =
            allowedUserActions == null || allowedUserActions.contains(AllowedAction.VIEW_GROUPS);
        if (!isAbleToViewGroups) {
            items.remove(MenuItem2.GROUPS);
        }

        return items;
    }
}
