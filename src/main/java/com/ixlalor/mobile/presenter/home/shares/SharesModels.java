package com.ixlalor.mobile.presenter.home.shares;

import com.ixlalor.mobile.browse.actions.HomeModels;
import com.ixlalor.mobile.usecase.events.ContactIdStore;
import com.ixlalor.mobile.usecase.events.EventSource;

/**
 * Adds the share-event source and the contact id store to the home models.
 */
public interface SharesModels extends HomeModels {
    EventSource createEventSource();

    ContactIdStore createContactIdStore();
}
