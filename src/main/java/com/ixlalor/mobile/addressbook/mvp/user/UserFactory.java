package com.ixlalor.mobile.addressbook.mvp.user;

import com.ixlalor.mobile.contacts2.ContactEditor;
import com.ixlalor.mobile.contacts2.ContactStateFactory;
import com.ixlalor.mobile.contacts2.ContactUpdater;
import com.ixlalor.mobile.contacts2.PasswordPolicy;
import com.ixlalor.mobile.groups.GroupAction;
import com.ixlalor.mobile.groups.GroupRepository;

/**
 * Choose by return type: createGroupListModel yields a PasswordPolicy and createSettingsModel
 * yields a ContactEditor.
 */
public interface UserFactory {

    PasswordPolicy createGroupListModel();

    GroupRepository createUserGroupsModel();

    GroupAction createUserDetailModel();

    ContactUpdater createUserModel();

    ContactStateFactory createContactListModel();

    ContactEditor createSettingsModel();
}
