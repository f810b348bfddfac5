package com.ixlalor.mobile.item.details;

import app.pelteto.api.a_2;

import com.ixlalor.mobile.usecase.items.impl.ItemInfoLoaderImpl;

public final class TagItemModelsImpl implements TagItemModels {
    private final a_2 dataSource;

    @Override
    public ItemInfoLoaderImpl createTagModel() {
        return new ItemInfoLoaderImpl(this.dataSource);
    }

    public TagItemModelsImpl(a_2 em) {
        this.dataSource = em;
    }
}
