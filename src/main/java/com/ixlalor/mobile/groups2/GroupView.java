package com.ixlalor.mobile.groups2;

import com.ixlalor.mobile.ui.common.Displayable;
import com.ixlalor.mobile.ui.common.Expandable;
import com.ixlalor.pelteto.entities.Group;

import java.util.List;

/**
 * Shows a list of groups or one group's details, and inherits the Expandable and Displayable
 * behaviour.
 */
public interface GroupView extends Expandable, Displayable {
    void showGroups(List<? extends Group> items);

    void showGroupDetails(Group group);
}
