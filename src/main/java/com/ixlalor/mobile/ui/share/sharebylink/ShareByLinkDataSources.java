package com.ixlalor.mobile.ui.share.sharebylink;

import com.ixlalor.mobile.items2.ItemsByPathFetcher;
import com.ixlalor.mobile.share.ExpiryMatcher;
import com.ixlalor.mobile.share.ShareRestrictionsProvider;
import com.ixlalor.mobile.share.SharingCreator;

/**
 * Each getter is named after the type it supplies to the share-by-link screen.
 */
public interface ShareByLinkDataSources {
    ShareRestrictionsProvider getShareRestrictionsProvider();

    ExpiryMatcher getExpiryMatcher();

    ItemsByPathFetcher getItemsByPathFetcher();

    SharingCreator getSharingCreator();
}
