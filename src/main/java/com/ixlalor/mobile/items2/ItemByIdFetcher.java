/*
 * Declares fetching a single item by its id as a Single.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Single;

public interface ItemByIdFetcher {

    Single<Item> fetchItemById(String itemId);
}
