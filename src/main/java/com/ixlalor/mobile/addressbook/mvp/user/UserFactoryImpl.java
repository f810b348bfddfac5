/*
 * Builds the user package's collaborators from a UserSessionManager. The group builders and the
 * contact updater builder reach through the current session's managers container for a backing
 * service. The password policy, contact state factory and contact editor are created with no
 * arguments. Every method returns a new object on each call.
 */
package com.ixlalor.mobile.addressbook.mvp.user;

import com.ixlalor.mobile.contacts.ContactService;
import com.ixlalor.mobile.group.GroupRepository2;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.contacts2.ContactEditor;
import com.ixlalor.mobile.contacts2.ContactStateFactory;
import com.ixlalor.mobile.contacts2.ContactUpdater;
import com.ixlalor.mobile.contacts2.PasswordPolicy;
import com.ixlalor.mobile.contact.impl.ContactStateFactoryImpl;
import com.ixlalor.mobile.contact.impl.ContactUpdaterImpl;
import com.ixlalor.mobile.contact.impl.PasswordPolicyImpl;
import com.ixlalor.mobile.groups.GroupAction;
import com.ixlalor.mobile.groups.GroupRepository;
import com.ixlalor.mobile.group.impl.GroupRefresher;
import com.ixlalor.mobile.group.impl.GroupRepositoryImpl;

public final class UserFactoryImpl implements UserFactory {

    private final UserSessionManager component;

    public UserFactoryImpl(final UserSessionManager userSessionManager) {
        this.component = userSessionManager;
    }

    @Override
    public PasswordPolicy createPasswordPolicy() {
        return new PasswordPolicyImpl();
    }

    @Override
    public GroupRepository createGroupRepository() {
        // The session is read on every call rather than at construction, so a session must be
        // available whenever this runs. The repository built here and the group action built by
        // createGroupAction wrap the same group service.
        final GroupRepository2 groupService = component.getSession().getManagersContainer().getGroupRepository();
        return new GroupRepositoryImpl(groupService);
    }

    @Override
    public GroupAction createGroupAction() {
        final GroupRepository2 groupService = component.getSession().getManagersContainer().getGroupRepository();
        return new GroupRefresher(groupService);
    }

    @Override
    public ContactStateFactory createContactStateFactory() {
        return new ContactStateFactoryImpl();
    }

    @Override
    public ContactUpdater createContactUpdater() {
        final ContactService contactService = component.getSession().getManagersContainer().getContactRepository();
        return new ContactUpdaterImpl(contactService);
    }

    @Override
    public ContactEditor createContactEditor() {
        // Fully qualified because the imported name ContactUpdater refers to the contacts2
        // interface; this implementation class is what serves as the ContactEditor.
        return new com.ixlalor.mobile.contact.impl.ContactUpdater();
    }
}
