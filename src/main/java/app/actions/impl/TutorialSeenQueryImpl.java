/*
 * Reads the FINGERPRINT_HAS_SEEN_TUTORIAL boolean, the key TutorialSeenMarkerImpl sets to true, so
 * renaming it in one class alone breaks the pair.
 */
package app.actions.impl;

import app.actions.TutorialSeenQuery;
import app.prefs.KeyValueStore;

public final class TutorialSeenQueryImpl implements TutorialSeenQuery {

    private final KeyValueStore preferences;

    public TutorialSeenQueryImpl(KeyValueStore preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean execute() {
        return this.preferences.getBoolean("FINGERPRINT_HAS_SEEN_TUTORIAL");
    }

}
