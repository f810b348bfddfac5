package com.ixlalor.mobile.item.details;

import app.pelteto.api.PelteToApi;

import com.ixlalor.mobile.usecase.items.impl.ItemInfoLoaderImpl;

public final class TagItemModelsImpl implements TagItemModels {
    private final PelteToApi dataSource;

    @Override
    public ItemInfoLoaderImpl createTagModel() {
        return new ItemInfoLoaderImpl(this.dataSource);
    }

    public TagItemModelsImpl(PelteToApi em) {
        this.dataSource = em;
    }
}
