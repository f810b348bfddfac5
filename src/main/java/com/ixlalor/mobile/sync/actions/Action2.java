/*
 * Contract for an action with no arguments, run by calling execute.
 */
package com.ixlalor.mobile.sync.actions;

public interface Action2 {
    void execute();
}
