package com.ixlalor.mobile.groups2;

import com.ixlalor.mobile.group.GroupRepository2;
import com.ixlalor.mobile.groups.GroupAction;
import com.ixlalor.mobile.groups.GroupRepository;
import com.ixlalor.mobile.group.impl.GroupRefresher;
import com.ixlalor.mobile.group.impl.GroupRepositoryImpl;

/**
 * Wraps the single GroupRepository2 given at construction in a new GroupRefresher or
 * GroupRepositoryImpl on each call, so everything it creates shares that manager.
 */
public final class GroupModelProviderImpl implements GroupModelProvider {
    /**
     * This field is final, so it is never replaced after construction.
     */
    private final GroupRepository2 factory;

    public GroupModelProviderImpl(GroupRepository2 groupManager) {
        this.factory = groupManager;
    }

    @Override
    public GroupAction createGroupRefresher() {
        return new GroupRefresher(factory);
    }

    @Override
    public GroupRepository createGroupRepository() {
        return new GroupRepositoryImpl(factory);
    }
}
