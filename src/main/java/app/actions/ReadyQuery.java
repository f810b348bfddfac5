/*
 * Boolean query; its implementation returns the notifier's isKeyMissing result unchanged.
 */
package app.actions;

public interface ReadyQuery {
    boolean execute();
}
