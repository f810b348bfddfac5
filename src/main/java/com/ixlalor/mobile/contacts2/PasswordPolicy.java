/*
 * Declares a yes-or-no check of a user's server-side password generation setting.
 */
package com.ixlalor.mobile.contacts2;

import com.ixlalor.pelteto.entities.User;

public interface PasswordPolicy {

    boolean isServerSidePasswordGenerated(User user);
}
