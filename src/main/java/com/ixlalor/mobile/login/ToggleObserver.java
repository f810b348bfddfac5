/*
 * Declares reporting an on or off state to a listener.
 */
package com.ixlalor.mobile.login;

public interface ToggleObserver {

    void observe(ToggleListener toggleListener);

    interface ToggleListener {

        void onOn();

        void onOff();
    }
}
