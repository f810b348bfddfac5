/*
 * Declares loading additional info for an item id; it returns a Cancellable and reports the info,
 * an exception or cancellation to a listener.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.mobile.cancellation.Cancellable;
import com.ixlalor.pelteto.entities.ItemAdditionalInfo;

public interface ItemInfoLoader {

    Cancellable loadInfo(String itemId, InfoLoadListener listener);

    interface InfoLoadListener {

        void onInfoLoaded(ItemAdditionalInfo itemAdditionalInfo);

        void onError(Exception e);

        void onCancel();
    }
}
