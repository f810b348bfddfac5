package com.ixlalor.pelteto.rest.entities;

/**
 * Kind of top-level item list asked for with the {@code type} query parameter of GET items.
 * toString gives the wire value, for example "collaborative".
 */
public enum ItemType {

    ROOTS("roots"),
    COLLABORATIVE("collaborative"),
    DROP_BOX("dropbox");

    private final String value;

    ItemType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
