/*
 * Contract for querying items as an Observable on a scheduler provider, with a static helper that
 * fills in a default provider.
 */
package com.ixlalor.mobile.sync.actions;

import com.ixlalor.mobile.ui.common.SchedulerProvider;
import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Observable;

import java.util.Set;

public interface ItemQuery {

    /**
     * Supplies the items as an Observable, subscribed on the given scheduler provider.
     */
    Observable<Set<Item>> queryItems(SchedulerProvider subscribeOn);

    final class DefaultImpls {
        public static Observable queryItems(ItemQuery itemQuery, SchedulerProvider schedulerProvider, int i, Object object) {
            // A non-null last argument is rejected with UnsupportedOperationException, as its
            // message states.
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            } else {
                // Bit 0 of the mask picks the provider: mask 1 replaces the passed provider with
                // AppSchedulers.INSTANCE, and mask 0 keeps the value the caller passed.
                if ((i & 1) != 0) {
                    schedulerProvider = SchedulerProvider.AppSchedulers.INSTANCE;
                }

                return itemQuery.queryItems(schedulerProvider);
            }
        }
    }
}
