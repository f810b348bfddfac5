/*
 * Contact sort key whose toString gives the field name sent to the server, such as "lastName".
 */
package com.ixlalor.pelteto.rest.entities;

public enum ContactRestSort {

    FIRST_NAME("firstName"), LAST_NAME("lastName"), COMPANY("company");

    private final String value;

    ContactRestSort(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
