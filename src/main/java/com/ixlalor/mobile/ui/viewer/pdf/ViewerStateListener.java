/*
 * Callback through which the viewer reports its enabled state changing.
 */
package com.ixlalor.mobile.ui.viewer.pdf;

public interface ViewerStateListener
{

    void onEnabledChanged(boolean enabled);

}
