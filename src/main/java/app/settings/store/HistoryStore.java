/*
 * Declares adding and removing string entries and reading the recent and favorite lists.
 */
package app.settings.store;

import java.util.List;

public interface HistoryStore {
    void addEntry(String entry);

    void removeEntry(String entry);

    List<String> getRecent();

    List<String> getFavorites();
}
