/*
 * Declares switching sync on or off with a single flag.
 */
package com.ixlalor.mobile.items2;

public interface SyncToggler {

    void setSyncEnabled(boolean enabled);
}
