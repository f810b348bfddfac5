/*
 * No-argument action; its implementation resets attempts only while the notifier is enabled.
 */
package app.actions;

public interface EnableGuardedAction {
    void execute();
}
