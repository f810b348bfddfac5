/*
 * Boolean query; its implementation returns the notifier's locked-out state.
 */
package app.actions;

public interface LockedQuery {
    boolean execute();
}
