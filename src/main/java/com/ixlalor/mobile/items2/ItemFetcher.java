/*
 * Declares fetching one item by id, emitted as an RxJava Single.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Single;

public interface ItemFetcher {

    Single<Item> fetchItem(String itemId);
}
