/*
 * Presenter contract for a UserView: showing a user or a contact profile, deleting a contact,
 * reacting once the user is loaded, and saving edits.
 */
package com.ixlalor.mobile.addressbook.mvp.user;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.User;

import java.util.List;

public interface UserPresenter extends Presenter<UserView> {

    void showContactProfile(Contact contact);

    void deleteContact(Contact contact);

    void onUserLoaded();

    /**
     * Receives every form value as a separate argument. withCredentials, smsAuthent and isPublic
     * are flags, and groupIds carries group identifiers. All text fields, including the expiration
     * date, are passed as raw strings.
     */
    void updateContact(final Contact contact, final boolean withCredentials, final String firstName, final String lastName, final String email, final String phone, final String company, final String department, final String function, final String login, final String password, final boolean smsAuthent, final boolean isPublic, final String languageName, final String expirationDate, final List<String> groupIds);

    void showUser(User user);

    /**
     * Defines the default methods for {@link UserPresenter}.
     */
    final class UserViewDefaults {

        public static void attachView(UserPresenter userView) {
            BaseViewDefaults.attachView(userView);
        }

        public static void detachView(UserPresenter userView) {
            BaseViewDefaults.detachView(userView);
        }

        public static void destroyView(UserPresenter userView) {
            BaseViewDefaults.destroyView(userView);
        }
    }
}
