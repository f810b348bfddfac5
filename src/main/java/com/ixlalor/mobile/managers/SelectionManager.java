/*
 * Contract for selecting items and syncing them, with progress reported to listeners and the
 * selection and busy state exposed as RxJava Observables.
 */
package com.ixlalor.mobile.managers;

import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Observable;

import java.util.Set;

public interface SelectionManager {

    void unsyncItems(Set<? extends Item> items);

    boolean isSelected(Item item);

    void dispose();

    /**
     * Takes item ids, not Item objects like unsyncItems.
     */
    void syncItems(Set<String> itemIds);

    void cancelSync();

    void syncPendingItems();

    void addProgressListener(ProgressListener progressListener);

    Observable<Set<Item>> observeSelection();


    Observable<Boolean> observeBusy();

    /**
     * onProgress gives a total and a remaining count of actions, and onProgressDetail adds a
     * status message id alongside the same two counts.
     */
    interface ProgressListener {

        void onProgress(int totalActions, int remainingActions);

        void onProgressDetail(int statusMessageId, int totalActions, int remainingActions);

        void onCompleted();
    }

}
