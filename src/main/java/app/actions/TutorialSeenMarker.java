/*
 * No-argument action that sets the tutorial-seen preference flag to true.
 */
package app.actions;

public interface TutorialSeenMarker {
    void execute();
}
