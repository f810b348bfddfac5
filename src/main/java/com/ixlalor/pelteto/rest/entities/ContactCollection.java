/*
 * Contact list response that adds three template links, read from the "@=contacts", "@=groups" and
 * "@=avatar" keys, on top of the "$collection" list.
 */
package com.ixlalor.pelteto.rest.entities;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.pelteto.entities.Contact;

import java.util.List;

public final class ContactCollection extends Collection<Contact> {

    /**
     * All three template fields are final and set only through the constructor or by Gson, so
     * nothing in this class changes them later.
     */
    @SerializedName("@=contacts")
    public final String contactsLinkTemplate;

    @SerializedName("@=groups")
    public final String groupsLinkTemplate;

    @SerializedName("@=avatar")
    public final String avatarLinkTemplate;

    public ContactCollection(List<Contact> contacts, String contactsLinkTemplate, String groupsLinkTemplate, String avatarLinkTemplate) {
        super(contacts);
        this.contactsLinkTemplate = contactsLinkTemplate;
        this.groupsLinkTemplate = groupsLinkTemplate;
        this.avatarLinkTemplate = avatarLinkTemplate;
    }
}
