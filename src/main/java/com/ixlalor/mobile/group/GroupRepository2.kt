package com.ixlalor.mobile.group

import com.ixlalor.mobile.data.common.ReactiveRepository
import com.ixlalor.pelteto.entities.Group

/**
 * Groups kept in the local store and refreshed from the server (sync = fetch then insert).
 */
interface GroupRepository2 : ReactiveRepository<Group, GroupQuery, GroupSortOrder>
