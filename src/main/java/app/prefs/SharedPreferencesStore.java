/*
 * Implements KeyValueStore on one SharedPreferences instance, committing each write with apply(),
 * which updates memory at once and saves to disk in the background. Byte arrays are kept as Base64
 * text, so they share the string keyspace.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Set;

public class SharedPreferencesStore implements KeyValueStore {
    private final SharedPreferences prefs;

    public SharedPreferencesStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public byte[] getBytes(String key) {
        final String encoded = getString(key);

        if(encoded == null)
            return null;

        // Any string under this key is decoded, so text that is not valid Base64 makes decode
        // throw IllegalArgumentException.
        return Base64.decode(encoded, Base64.DEFAULT);
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }

    @Override
    public Set<String> getStringSet(String key) {
        // SharedPreferences requires that the returned set is not modified.
        return prefs.getStringSet(key, null);
    }

    @Override
    public int getInt(String key) {
        // Missing keys read as 0 here and false in getBoolean, so an absent key cannot be told
        // apart from a stored 0 or false; use contains for that.
        return prefs.getInt(key, 0);
    }

    @Override
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    @Override
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putBytes(String key, byte[] value) {
        // DEFAULT wraps lines and ends with a line break, so {1, 2, 3} is stored as AQID followed
        // by a newline; decode in getBytes accepts that form.
        final String encoded = Base64.encodeToString(value, Base64.DEFAULT);
        putString(key, encoded);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }
}
