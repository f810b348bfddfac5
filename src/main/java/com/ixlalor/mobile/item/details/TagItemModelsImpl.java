package com.ixlalor.mobile.item.details;

import app.pelteto.api.PelteToApi;

import com.ixlalor.mobile.actions.impl.AdditionalInfoFetcher;

/**
 * Gives each call a new AdditionalInfoFetcher over the PelteToApi passed in at construction. The
 * narrower return type is allowed because that class is an ItemInfoLoader.
 */
public final class TagItemModelsImpl implements TagItemModels {
    private final PelteToApi dataSource;

    @Override
    public AdditionalInfoFetcher createItemInfoLoader() {
        return new AdditionalInfoFetcher(this.dataSource);
    }

    public TagItemModelsImpl(PelteToApi em) {
        this.dataSource = em;
    }
}
