package com.ixlalor.pelteto.entities;

/**
 * Sort direction of a listing. toString gives the wire value of the {@code order} query
 * parameter, for example "asc"; name() is what the preferences store.
 */
public enum SortOrder {

    ASC("asc"),
    DESC("desc");

    private final String value;

    SortOrder(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
