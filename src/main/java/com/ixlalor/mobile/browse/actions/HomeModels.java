package com.ixlalor.mobile.browse.actions;

import com.ixlalor.mobile.usecase.events.ItemSource;
import com.ixlalor.mobile.items2.ItemListFetcher;
import com.ixlalor.mobile.usecase.item.ItemPreviewAction;

/**
 * Factory for the documents, user and activity models of the home screen.
 */
public interface HomeModels {
    ItemListFetcher createDocumentsModel();

    ItemPreviewAction createUserModel();

    ItemSource createActivityModel();
}
