/*
 * Item list response that also carries a parent link from "@parent" and a template link for items
 * from "@=items". The constructor passes the list up to Collection so it is serialized under
 * "$collection".
 */
package com.ixlalor.pelteto.rest.entities;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.pelteto.entities.Item;

import java.util.List;

public final class ItemCollection extends Collection<Item> {

    @SerializedName("@parent")
    public final String parentLinkTemplate;

    @SerializedName("@=items")
    public final String itemsLinkTemplate;

    public ItemCollection(List<Item> items, String parentLinkTemplate, String itemsLinkTemplate) {
        super(items);
        this.parentLinkTemplate = parentLinkTemplate;
        this.itemsLinkTemplate = itemsLinkTemplate;
    }
}
