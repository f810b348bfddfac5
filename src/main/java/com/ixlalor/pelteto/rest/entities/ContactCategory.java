/*
 * Contact category filter whose toString gives the lowercase wire value; for example, PUBLIC
 * prints "public".
 */
package com.ixlalor.pelteto.rest.entities;

public enum ContactCategory {

    PRIVATE("private"), PUBLIC("public"), USER("user"), ALL("all");

    private final String value;

    ContactCategory(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
