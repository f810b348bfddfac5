package com.ixlalor.mobile.presenter.home.shares;

import com.ixlalor.mobile.browse.actions.HomeModels;
import com.ixlalor.mobile.usecase.events.ContactIdStore;
import com.ixlalor.mobile.usecase.events.EventSource;

/**
 * Adds shared-by-me and shared-with-me models to the home models.
 */
public interface SharesModels extends HomeModels {
    EventSource createSharedByMeModel();

    ContactIdStore createSharedWithMeModel();
}
