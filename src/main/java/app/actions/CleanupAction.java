/*
 * No-argument action; its implementation cancels authentication on a ProgressNotifier.
 */
package app.actions;

public interface CleanupAction {
    void execute();
}
