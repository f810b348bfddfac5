/*
 * Sealed set of group query specs, holding only AllGroupsQuery.
 */
package com.ixlalor.mobile.group

import com.ixlalor.mobile.data.common.QuerySpec
import com.ixlalor.pelteto.entities.Group

sealed class GroupQuery : QuerySpec<Group> {

    object AllGroupsQuery : GroupQuery()

}
