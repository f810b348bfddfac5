/*
 * Abstracts construction of the collaborators the user package works with: password rules, group
 * lookup, group actions, contact updating, contact editing and contact state creation. Callers can
 * then swap implementations without changing code that uses them.
 */
package com.ixlalor.mobile.addressbook.mvp.user;

import com.ixlalor.mobile.contacts2.ContactEditor;
import com.ixlalor.mobile.contacts2.ContactStateFactory;
import com.ixlalor.mobile.contacts2.ContactUpdater;
import com.ixlalor.mobile.contacts2.PasswordPolicy;
import com.ixlalor.mobile.groups.GroupAction;
import com.ixlalor.mobile.groups.GroupRepository;

/**
 * Each factory method is named after the type it builds.
 */
public interface UserFactory {

    PasswordPolicy createPasswordPolicy();

    GroupRepository createGroupRepository();

    GroupAction createGroupAction();

    ContactUpdater createContactUpdater();

    ContactStateFactory createContactStateFactory();

    ContactEditor createContactEditor();
}
