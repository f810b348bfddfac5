/*
 * Builds an item DTO from a stored item and its preview versions, converting each version to a
 * preview and setting the result as the DTO's previews.
 */
package com.ixlalor.mobile.items;

import com.ixlalor.mobile.data.common.EntityMapperKt;
import com.ixlalor.mobile.preview.PreviewEntity;
import kotlin.jvm.internal.Intrinsics;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ItemMapper {
    public static final Item toItem(ItemWithVersions itemWithVersions) {
        ItemEntity itemEntity = itemWithVersions.getItem();
        // Throws if no item entity is present.
        Intrinsics.checkNotNull(itemEntity);
        Item itemDto = itemEntity.getItem();
        Iterable versions = itemWithVersions.getVersions();
        ArrayList<Preview> previews;
        if (versions != null) {
            // Presized to the collection's size, or to 10 when versions is not a Collection.
            previews = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(versions, 10));
            for (PreviewEntity it : (Iterable<PreviewEntity>) versions) {
                previews.add(EntityMapperKt.toPreview(it));
            }
        } else {
            // No versions leaves previews null, not an empty list.
            previews = null;
        }

        itemDto.previews = previews;
        return itemDto;
    }
}
