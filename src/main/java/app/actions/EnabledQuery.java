/*
 * Boolean query answered by the notifier's enabled state in its implementation.
 */
package app.actions;

public interface EnabledQuery {
    boolean execute();
}
