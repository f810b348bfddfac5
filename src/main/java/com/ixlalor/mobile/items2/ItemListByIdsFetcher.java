/*
 * Declares fetching the items for a list of ids as a Single.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Single;

import java.util.List;

public interface ItemListByIdsFetcher {
    Single<List<Item>> fetchItemsByIds(List<String> ids);
}
