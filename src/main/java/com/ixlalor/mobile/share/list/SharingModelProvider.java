/*
 * Declares six getters for the collaborators the sharing list needs; SharingModelProviderImpl
 * builds each one from the current user session.
 */
package com.ixlalor.mobile.share.list;

import com.ixlalor.mobile.share.FilterApplier;
import com.ixlalor.mobile.share.ItemLoader;
import com.ixlalor.mobile.share.ShareFilterProvider;
import com.ixlalor.mobile.share.ShareFilterSource;
import com.ixlalor.mobile.share.SharingMatcher;
import com.ixlalor.mobile.share.SharingUpdater;

public interface SharingModelProvider {

    /**
     * Implementations may throw when no user is signed in, as SharingModelProviderImpl does.
     */
    ShareFilterSource getShareFilterSource();

    ItemLoader getItemLoader();

    FilterApplier getFilterApplier();

    SharingUpdater getSharingUpdater();

    ShareFilterProvider getShareFilterProvider();

    SharingMatcher getSharingMatcher();
}
