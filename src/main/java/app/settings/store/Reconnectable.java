/*
 * Declares triggering a reconnect and asking whether a retry is in progress.
 */
package app.settings.store;

public interface Reconnectable {

    void reconnect();

    boolean isRetrying();
}
