/*
 * Single-method callback interface, invoked through onTriggered with no arguments.
 */
package com.ixlalor.uicomponents.masterdetail;

public interface Callback {
    public abstract void onTriggered();
}
