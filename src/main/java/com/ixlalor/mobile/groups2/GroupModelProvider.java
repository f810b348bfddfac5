package com.ixlalor.mobile.groups2;

import com.ixlalor.mobile.groups.GroupAction;
import com.ixlalor.mobile.groups.GroupRepository;

/**
 * Creates a group refresher and a group repository, and GroupModelProviderImpl backs both with one
 * GroupRepository2.
 */
public interface GroupModelProvider {
    GroupAction createGroupRefresher();

    GroupRepository createGroupRepository();
}
