package com.ixlalor.mobile.group;

import com.ixlalor.mobile.data.common.FilterSpec;
import com.ixlalor.pelteto.entities.Group;

/**
 * Sort keys for group queries, the third type argument of the group repositories.
 */
public enum GroupSortOrder implements FilterSpec<Group> {
    NAME
}
