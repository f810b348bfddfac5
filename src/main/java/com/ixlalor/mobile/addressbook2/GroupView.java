/*
 * Presenter contract bound to a ContactsView, adding actions to show a contact and to show or hide
 * a group.
 */
package com.ixlalor.mobile.addressbook2;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.Group;

public interface GroupView extends Presenter<ContactsView> {

    void showContact(Contact contact);

    void showGroup(Group group);

    void hideGroup(Group group);

    /**
     * Defines the default methods for {@link Presenter}.
     */
    final class ViewDefaults {

        /**
         * Each helper hands the same instance to Presenter.BaseViewDefaults, so implementations
         * can delegate attach, detach and destroy here.
         */
        public static void attachView(GroupView groupView) {
            Presenter.BaseViewDefaults.attachView(groupView);
        }

        public static void detachView(GroupView groupView) {
            Presenter.BaseViewDefaults.detachView(groupView);
        }

        public static void destroyView(GroupView groupView) {
            Presenter.BaseViewDefaults.destroyView(groupView);
        }
    }
}
