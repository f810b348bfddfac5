/*
 * Declares an observable, sorted group listing and a static helper that substitutes a default sort
 * direction.
 */
package com.ixlalor.mobile.groups;

import com.ixlalor.mobile.group.GroupSortOrder;
import com.ixlalor.pelteto.entities.Group;
import com.ixlalor.pelteto.entities.SortOrder;

import io.reactivex.Observable;

import java.util.List;

public interface GroupRepository {

    Observable<List<Group>> listGroups(GroupSortOrder sortOrder, SortOrder order);

    final class GroupRepositoryKt {
        // Applies the declared defaults for the arguments whose bit is set in mask.
        public static Observable listGroups(GroupRepository groupRepository, GroupSortOrder sortOrder, SortOrder order, int mask, Object var) {
            if (var != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            // Only mask value 2 is read, and it forces SortOrder.ASC; sortOrder is never replaced.
            // Example: mask 2 calls listGroups(sortOrder, ASC), while mask 0 keeps the given
            // order.
            return groupRepository.listGroups(sortOrder,(mask & 2) != 0 ? SortOrder.ASC : order);
        }
    }
}
