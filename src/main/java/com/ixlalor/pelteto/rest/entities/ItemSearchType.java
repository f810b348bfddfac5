/*
 * Item type filter for searches; toString gives the lowercase wire value, so PDF prints "pdf".
 */
package com.ixlalor.pelteto.rest.entities;

public enum ItemSearchType {

    DOCUMENT("document"),
    SPREADSHEET("spreadsheet"),
    PRESENTATION("presentation"),
    PDF("pdf"),
    VIDEO("video"),
    AUDIO("audio"),
    IMAGE("image"),
    BLUEPRINT("blueprint"),
    FOLDER("folder");

    private final String value;

    ItemSearchType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
