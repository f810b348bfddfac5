/*
 * Declares paged loading of sectionable shares by page size, creating a sharing from a body, and
 * updating one by id, each write returning a Single Sharing.
 */
package com.ixlalor.mobile.sharing.paging;

import com.ixlalor.mobile.data.common.Listing;
import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.rest.entities.CreateSharingBody;
import com.ixlalor.pelteto.rest.entities.UpdateSharingBody;

import io.reactivex.Single;

public interface SharingRepository {

    Listing<SectionableShare> loadSharing(int pageSize);

    Single<Sharing> createSharing(CreateSharingBody createSharingBody);

    Single<Sharing> updateSharing(String sharingId, UpdateSharingBody updateSharingBody);
}
