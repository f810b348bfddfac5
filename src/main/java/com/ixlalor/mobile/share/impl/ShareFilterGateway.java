/*
 * Saves the chosen share filter's name() under one fixed settings key, and removes that key when
 * the filter is null.
 */
package com.ixlalor.mobile.share.impl;

import com.ixlalor.mobile.entities.ShareFilter;

import com.ixlalor.mobile.share.FilterApplier;
import app.prefs.KeyValueStore;

public final class ShareFilterGateway implements FilterApplier {

    /**
     * putString and remove must use this same key so that clearing replaces an earlier choice.
     */
    private static final String KEY_SHARE_FILTER_NAME = "KEY_SHARE_FILTER_NAME";
    private final KeyValueStore settings;

    public ShareFilterGateway(KeyValueStore settings) {
        this.settings = settings;
    }

    @Override
    public void applyFilter(ShareFilter filter) {
        if (filter != null) {
            settings.putString(KEY_SHARE_FILTER_NAME, filter.name());
        } else {
            settings.remove(KEY_SHARE_FILTER_NAME);
        }
    }
}
