package com.ixlalor.mobile.items;

import com.ixlalor.mobile.data.common.ReactiveRepository;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.ItemSearchResult;

import e.b.q;
import e.b.s;

import java.io.InputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Item store keyed by ItemQuery and sorted by ItemSortOrder.
 */
public interface ItemRepository extends ReactiveRepository<Item, ItemQuery, ItemSortOrder> {
    e.b.b_2 downloadItems(List<String> itemIds);

    e.b.b_2 removeItems(List<String> itemIds);

    e.b.b_2 moveItem(String itemId, String destinationId);

    e.b.b_2 updateItems(List<String> itemIds, Item item);

    e.b.b_2 renameItem(String itemId, String newName);

    e.b.b_2 deleteItems(List<String> itemIds);

    e.b.b_2 uploadFile(String parentId, Long id, InputStream inputStream,
                         q<Float> progress);

    s<List<ItemSearchResult>> searchItems(String query);

    s<Item> getItem(String id);

    s<Item> getItemInDir(String parentId, String name);

    s<Item> getItemById(String id);

    s<Item> getItemByLink(String link);

    /**
     * Kotlin suspend function as seen from Java: the caller passes the continuation, and the
     * returned Object is the result or the coroutine-suspended marker.
     */
    Object refresh(Continuation<? super Unit> continuation);

    kotlinx.coroutines.e2.m<List<Item>> observeItems();

    s<List<Item>> listItems(String parent);
}
