/*
 * Item sort key; toString gives the wire value, such as "lastModified" for LAST_MODIFIED.
 */
package com.ixlalor.pelteto.rest.entities;

public enum ItemRestSort {

    NAME("name"),
    LAST_MODIFIED("lastModified");

    private final String value;

    ItemRestSort(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
