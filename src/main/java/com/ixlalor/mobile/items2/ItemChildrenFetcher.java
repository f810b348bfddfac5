/*
 * Declares fetching the child items of a given item as a Single.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Single;

import java.util.List;

public interface ItemChildrenFetcher {

    Single<List<Item>> fetchChildren(Item it);
}
