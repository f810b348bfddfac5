/*
 * Boolean query; its implementation returns the notifier's isFingerprintUsable result.
 */
package app.actions;

public interface SessionActiveQuery {
    boolean execute();
}
