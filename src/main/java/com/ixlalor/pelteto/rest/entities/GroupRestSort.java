/*
 * Group sort key; toString gives the wire name, for example "creationDate".
 */
package com.ixlalor.pelteto.rest.entities;

public enum GroupRestSort {

    NAME("name"), CREATION_DATE("creationDate");

    private final String value;

    GroupRestSort(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
