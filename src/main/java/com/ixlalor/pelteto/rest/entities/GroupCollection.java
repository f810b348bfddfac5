/*
 * Group list response adding a contacts template link, read from the "@=contacts" key, to the
 * "$collection" list.
 */
package com.ixlalor.pelteto.rest.entities;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.pelteto.entities.Group;

import java.util.List;

public final class GroupCollection extends Collection<Group> {

    @SerializedName("@=contacts")
    public final String contactsLinkTemplate;

    public GroupCollection(List<Group> groups, String contactsLinkTemplate) {
        super(groups);
        this.contactsLinkTemplate = contactsLinkTemplate;
    }
}
