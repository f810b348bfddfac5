/*
 * Search result list response, adding an items template link from "@=items" to the "$collection"
 * list.
 */
package com.ixlalor.pelteto.rest.entities;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.pelteto.entities.ItemSearchResult;

import java.util.List;

public class ItemSearchResultCollection extends Collection<ItemSearchResult> {

    @SerializedName("@=items")
    public final String itemsLinkTemplate;

    public ItemSearchResultCollection(List<ItemSearchResult> searchResults, String itemsLinkTemplate) {
        super(searchResults);
        this.itemsLinkTemplate = itemsLinkTemplate;
    }

}
