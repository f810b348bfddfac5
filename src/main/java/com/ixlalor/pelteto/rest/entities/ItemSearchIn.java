/*
 * Chooses whether a search matches item names or content; toString gives the lowercase value.
 */
package com.ixlalor.pelteto.rest.entities;

public enum ItemSearchIn {

    NAME("name"), CONTENT("content");

    private final String value;

    ItemSearchIn(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
