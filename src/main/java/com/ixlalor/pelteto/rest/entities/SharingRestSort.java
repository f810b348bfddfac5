/*
 * An enum with no constants, so null is the only value a variable of this type can hold.
 */
package com.ixlalor.pelteto.rest.entities;

public enum SharingRestSort {
    ;
}
