/*
 * Contact status filter; toString gives the lowercase value, so ALL prints "all".
 */
package com.ixlalor.pelteto.rest.entities;

public enum ContactStatus {

    OPEN("open"), CLOSED("closed"), ALL("all");

    private final String value;

    ContactStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
