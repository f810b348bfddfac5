/*
 * Filters sharings by state. toString returns the lowercase value, so OPEN prints as open wherever
 * it is turned into a string.
 */
package com.ixlalor.pelteto.entities;

public enum SharingStatus {

    OPEN("open"),

    CLOSED("closed"),

    ALL("all");

    private final String value;

    SharingStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
