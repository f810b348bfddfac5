/*
 * Declares the contract for saving a contact from edited form values, with the outcome reported
 * through a callback rather than a return value.
 */
package com.ixlalor.mobile.contacts2;

import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.rest.entities.ContactBody;
import com.ixlalor.pelteto.rest.errors.FieldError;

import java.util.List;

public interface ContactEditor {

    void saveContact(
            Contact contact,
            boolean withCredentials,
            boolean keepPassword,
            String firstName,
            String lastName,
            String email,
            String phone,
            String company,
            String department,
            String function,
            String login,
            String password,
            boolean smsAuthent,
            boolean isPublic,
            String languageName,
            String expirationDate,
            List<String> groupIds,
            ContactSaveCallback callback
    );

    /**
     * There are three outcomes: onSaved gives the full name and the request body, onError gives
     * the fields at fault, and onCancel carries no data.
     */
    interface ContactSaveCallback {

        void onSaved(String fullName, ContactBody body);

        void onError(List<? extends FieldError.FieldName> fieldNames);

        void onCancel();
    }
}
