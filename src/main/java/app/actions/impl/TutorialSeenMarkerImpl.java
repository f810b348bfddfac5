/*
 * Sets the tutorial-seen flag by writing true under FINGERPRINT_HAS_SEEN_TUTORIAL;
 * TutorialSeenQueryImpl reads the same key, so both strings must match.
 */
package app.actions.impl;

import app.actions.TutorialSeenMarker;
import app.prefs.KeyValueStore;

public final class TutorialSeenMarkerImpl implements TutorialSeenMarker {

    private final KeyValueStore preferences;

    public TutorialSeenMarkerImpl(KeyValueStore preferences) {
        this.preferences = preferences;
    }

    @Override
    public void execute() {
        this.preferences.putBoolean("FINGERPRINT_HAS_SEEN_TUTORIAL", true);
    }

}
