package com.ixlalor.mobile.item.details;

import com.ixlalor.pelteto.entities.ItemAdditionalInfo;

/**
 * Callbacks for the outcome of loading an item's additional info: the result, a cancellation, or
 * an error.
 */
public interface TagItemPresenterView {
    void showAdditionalInfo(ItemAdditionalInfo itemAdditionalInfo);

    void showLoadCancelled();

    void showTagError(Exception exc);
}
