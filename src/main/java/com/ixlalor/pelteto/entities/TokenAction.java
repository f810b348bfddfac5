/*
 * Actions a token may cover. Each value string equals the constant's name, so toString gives the
 * same text as name().
 */
package com.ixlalor.pelteto.entities;

public enum TokenAction {

    UPLOAD("UPLOAD"),

    DOWNLOAD("DOWNLOAD"),

    EDIT("EDIT");

    private final String value;

    TokenAction(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
