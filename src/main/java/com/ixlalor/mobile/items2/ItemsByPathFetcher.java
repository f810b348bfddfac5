/*
 * Declares an observable lookup of items for a list of paths.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Observable;

import java.util.List;

public interface ItemsByPathFetcher {

    Observable<List<Item>> fetchItemsByPaths(List<String> paths);

}
