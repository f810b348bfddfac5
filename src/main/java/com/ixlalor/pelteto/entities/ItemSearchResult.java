package com.ixlalor.pelteto.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Item search result.
 *
 * @hide
 */

// TODO: add javadoc
public class ItemSearchResult {

    /**
     * Wraps the item found under the "$item" key.
     */
    @SerializedName("$item")
    public Item item;
}
