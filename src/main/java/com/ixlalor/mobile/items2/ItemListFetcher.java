/*
 * Declares fetching a list of items for one item id as a Single.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Single;

import java.util.List;

public interface ItemListFetcher {

    Single<List<Item>> fetchItems(String itemId);
}
