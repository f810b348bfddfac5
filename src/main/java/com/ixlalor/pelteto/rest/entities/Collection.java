/*
 * Abstract base for list responses: Gson fills the element list from the "$collection" key, and
 * subclasses add their own link templates.
 */
package com.ixlalor.pelteto.rest.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class Collection<E> {

    @SerializedName("$collection")
    public final List<E> collection;

    public Collection(List<E> collection) {
        this.collection = collection;
    }
}
