/*
 * Lists groups by delegating to GroupRepository2 with a fixed all-groups query, so callers choose
 * only the sort field and direction.
 */
package com.ixlalor.mobile.group.impl;

import com.ixlalor.mobile.group.GroupQuery;
import com.ixlalor.mobile.group.GroupRepository2;
import com.ixlalor.mobile.group.GroupSortOrder;
import com.ixlalor.mobile.groups.GroupRepository;
import com.ixlalor.pelteto.entities.Group;
import com.ixlalor.pelteto.entities.SortOrder;

import io.reactivex.Observable;

import java.util.List;

public final class GroupRepositoryImpl implements GroupRepository {

    private final GroupRepository2 groupManager;

    public GroupRepositoryImpl(GroupRepository2 groupManager) {
        this.groupManager = groupManager;
    }

    @Override
    public Observable<List<Group>> listGroups(GroupSortOrder sortOrder, SortOrder order) {
        // No filter is applied here, and both sort arguments reach observe unchanged.
        return groupManager.observe(GroupQuery.AllGroupsQuery.INSTANCE, sortOrder, order);
    }
}
