package com.ixlalor.mobile.ui.common;

/**
 * Pause and resume callbacks that implementations receive from their hosting lifecycle.
 */
public interface ViewLifecycle {

    void onPause();

    void onResume();

}
