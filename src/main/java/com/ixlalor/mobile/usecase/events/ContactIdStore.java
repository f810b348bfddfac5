/*
 * Declares one method that saves a set of contact id strings.
 */
package com.ixlalor.mobile.usecase.events;

import java.util.Set;

public interface ContactIdStore {

    void saveContactIds(Set<String> ids);
}
