/*
 * Declares resume and pause hooks for a view that follows a lifecycle.
 */
package app.core.ui;

public interface LifecycleView {

    void onResume();

    void onPause();
}
