/*
 * Implements ItemLoader by forwarding the batch size to SharingRepository.loadSharing and
 * returning its Listing directly.
 */
package com.ixlalor.mobile.share.impl;

import com.ixlalor.mobile.data.common.Listing;
import com.ixlalor.mobile.sharing.paging.SectionableShare;
import com.ixlalor.mobile.sharing.paging.SharingRepository;
import com.ixlalor.mobile.share.ItemLoader;

public final class ShareItemGateway implements ItemLoader {

    private final SharingRepository repository;

    public ShareItemGateway(SharingRepository repository) {
        this.repository = repository;
    }

    @Override
    public Listing<SectionableShare> loadItems(int batchSize) {
        // batchSize is not range-checked here, so zero or negative values reach the repository
        // unchanged.
        return repository.loadSharing(batchSize);
    }
}
