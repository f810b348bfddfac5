package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.mobile.usecase.policy.RestrictionDurationSupplier;
import com.ixlalor.mobile.managers.PreviewStorage;

/**
 * Supplies the restriction duration from PreviewStorage and queries it again on every execute
 * call, so the value follows the storage's current cache size.
 */
public final class RestrictionDurationImpl implements RestrictionDurationSupplier {

    private final PreviewStorage previewStorage;

    public RestrictionDurationImpl(PreviewStorage previewStorage) {
        this.previewStorage = previewStorage;
    }

    /**
     * Returns PreviewStorage.getCacheSize() unchanged, with no unit conversion or clamping here.
     */
    @Override
    public long execute() {
        return previewStorage.getCacheSize();
    }
}
