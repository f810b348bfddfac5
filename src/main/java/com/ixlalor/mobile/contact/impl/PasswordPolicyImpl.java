/*
 * Reports whether the user's address-book options enable server-side password generation.
 */
package com.ixlalor.mobile.contact.impl;

import com.ixlalor.mobile.contacts2.PasswordPolicy;
import com.ixlalor.pelteto.entities.AddressBookConfiguration;
import com.ixlalor.pelteto.entities.Configuration;
import com.ixlalor.pelteto.entities.User;

public final class PasswordPolicyImpl implements PasswordPolicy {

    @Override
    public boolean isServerSidePasswordGenerated(User user) {
        // The user must be non-null; a missing configuration, address book or options object
        // yields false rather than an exception, so only a fully present chain can return true.
        Configuration configuration = user.configuration;
        if (configuration == null) {
            return false;
        }
        AddressBookConfiguration addressBook = configuration.addressBook;
        if (addressBook == null) {
            return false;
        }
        AddressBookConfiguration.AddressBookOptions options = addressBook.options;
        if (options == null) {
            return false;
        }

        return options.isServerSidePasswordGeneration;
    }
}
