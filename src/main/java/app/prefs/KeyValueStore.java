/*
 * Typed key-value storage for strings, string sets, ints, booleans and byte arrays, with removal,
 * clearing and presence checks; SharedPreferencesStore backs it with Android SharedPreferences.
 */
package app.prefs;

import java.util.Set;

public interface KeyValueStore {
    void putString(String key, String value);
    String getString(String key);

    void putStringSet(String key, Set<String> value);
    Set<String> getStringSet(String key);

    void putInt(String key, int value);
    int getInt(String key);

    void putBoolean(String key, boolean value);
    boolean getBoolean(String key);

    void putBytes(String key, byte[] value);
    byte[] getBytes(String key);

    void remove(String key);
    void clear();

    boolean contains(String key);
}
