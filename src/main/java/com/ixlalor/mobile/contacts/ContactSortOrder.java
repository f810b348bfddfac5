package com.ixlalor.mobile.contacts;

import com.ixlalor.mobile.data.common.FilterSpec;
import com.ixlalor.pelteto.entities.Contact;

/**
 * Sort keys for contact queries, the third type argument of the contact repositories.
 */
public enum ContactSortOrder implements FilterSpec<Contact> {
    LAST_NAME_AND_FIRST_NAME
}
