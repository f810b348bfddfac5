/*
 * Declares a text search returning a Single list of item search results.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.ItemSearchResult;

import io.reactivex.Single;

import java.util.List;

public interface ItemSearcher {

    Single<List<ItemSearchResult>> searchItems(String query);
}
