package com.ixlalor.mobile.ui.share.sharebylink;

import com.ixlalor.mobile.items2.ItemsByPathFetcher;
import com.ixlalor.mobile.share.ExpiryMatcher;
import com.ixlalor.mobile.share.ShareRestrictionsProvider;
import com.ixlalor.mobile.share.SharingCreator;

/**
 * Return types, not method names, say what each getter supplies to the share-by-link screen.
 */
public interface ShareByLinkDataSources {
    ShareRestrictionsProvider getShareSettings();

    ExpiryMatcher getShareOptions();

    ItemsByPathFetcher getSessionInfo();

    SharingCreator getBrandingInfo();
}
