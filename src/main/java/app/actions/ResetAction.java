/*
 * No-argument action; its implementation deletes the notifier's stored security code.
 */
package app.actions;

public interface ResetAction {
    void execute();
}
