/*
 * Presenter contract for a ContactListView, adding actions to open or delete a contact and to show
 * a message.
 */
package com.ixlalor.mobile.addressbook.mvp.contacts;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Contact;

public interface ContactPresenter extends Presenter<ContactListView> {

    void openContact(Contact contact);

    void deleteContact(final Contact contact);

    void showMessage(String message);

    /**
     * Defines the default methods for {@link ContactPresenter}.
     */
    final class ContactViewDefaults {

        /**
         * Each helper passes the same presenter straight to the inherited BaseViewDefaults, so
         * implementations can delegate attach, detach and destroy to one place.
         */
        public static void attachView(ContactPresenter contactView) {
            BaseViewDefaults.attachView(contactView);
        }

        public static void detachView(ContactPresenter contactView) {
            BaseViewDefaults.detachView(contactView);
        }

        public static void destroyView(ContactPresenter contactView) {
            BaseViewDefaults.destroyView(contactView);
        }
    }
}
