/*
 * Builds the options shown for a contact's details from the contact's own fields and the user's
 * configuration, and returns null for any contact whose type is not CONTACT.
 */
package com.ixlalor.mobile.contact.impl;

import com.ixlalor.mobile.addressbook.mvp.contacts.ContactDetailsOptions;
import com.ixlalor.mobile.contacts2.ContactStateFactory;
import com.ixlalor.pelteto.entities.AddressBookConfiguration;
import com.ixlalor.pelteto.entities.Configuration;
import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.SMSConfiguration;
import com.ixlalor.pelteto.entities.User;

public final class ContactStateFactoryImpl implements ContactStateFactory {

    @Override
    public ContactDetailsOptions buildContactState(User user, Contact contact) {
        // Both contact and user are dereferenced without checks, so both must be non-null.
        if (contact.type != Contact.ContactType.CONTACT) {
            return null;
        }
        // Each flag stays null unless its configuration switch is on, and only then takes the
        // contact's own value, so null is distinct from whatever the contact holds.
        Boolean canUpdateIsPublicContact = null;
        Boolean canUpdateAuthenticateContact = null;
        Configuration configuration = user.configuration;
        if (configuration != null) {
            AddressBookConfiguration addressBook = configuration.addressBook;
            if (addressBook != null) {
                AddressBookConfiguration.AddressBookOptions options = addressBook.options;
                if (options != null && options.isPublic) {
                    canUpdateIsPublicContact = contact.isPublic;
                }
            }
        }
        Configuration userConfiguration = user.configuration;
        if (userConfiguration != null) {
            SMSConfiguration sms = userConfiguration.sms;
            // Example: sms present but enabled false leaves this flag null even when
            // contact.isSmsAuthent is true.
            if (sms != null && sms.enabled) {
                canUpdateAuthenticateContact = contact.isSmsAuthent;
            }
        }
        return new ContactDetailsOptions(
                contact.isOpen,
                canUpdateIsPublicContact,
                canUpdateAuthenticateContact,
                contact.language,
                contact.expirationDate

        );
    }
}
