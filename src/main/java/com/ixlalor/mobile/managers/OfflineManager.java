/*
 * Contract for changing offline state, where the item-based methods take Item sets, markItems has
 * a flag to include children, and the rest take id strings.
 */
package com.ixlalor.mobile.managers;

import com.ixlalor.mobile.preview.PreviewEntity;
import com.ixlalor.pelteto.entities.Item;

import java.util.Set;

public interface OfflineManager {

    void markItems(Set<? extends Item> items, boolean applyToChildren);

    void unmarkItems(Set<? extends Item> items);

    void removeOffline(Set<String> ids);

    void keepOffline(Set<String> ids);

    void markAvailable(Set<String> ids);

    void addListener(PreviewEntity listener);

}
