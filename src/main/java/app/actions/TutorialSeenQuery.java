/*
 * Boolean query reading the tutorial-seen preference flag from a key-value store.
 */
package app.actions;

public interface TutorialSeenQuery {
    boolean execute();
}
