package com.ixlalor.mobile.addressbook.mvp.user;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.User;

import java.util.List;

/**
 * Presenter for a UserView that shows, deletes and updates contacts.
 */
public interface UserPresenter extends Presenter<UserView> {

    void showContactProfile(Contact contact);

    void deleteContact(Contact contact);

    void onUserLoaded();

    /**
     * Three booleans and eleven strings are interleaved by position, so callers must keep the
     * argument order exactly; values comes last.
     */
    void updateContact(final Contact contact, final boolean firstFlag, final String firstValue, final String secondValue, final String thirdValue, final String fourthValue, final String fifthValue, final String sixthValue, final String seventhValue, final String eighthValue, final String ninthValue, final boolean secondFlag, final boolean thirdFlag, final String tenthValue, final String eleventhValue, final List<String> values);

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
