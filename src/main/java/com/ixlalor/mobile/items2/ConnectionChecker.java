/*
 * Declares a synchronous boolean check, reached through a parameterless execute method.
 */
package com.ixlalor.mobile.items2;

public interface ConnectionChecker {

    boolean execute();
}
