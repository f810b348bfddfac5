package com.ixlalor.pelteto.entities;

/**
 * Item token.
 *
 * @hide
 */

// TODO: add javadoc
public final class ItemToken {

    public String token;

    /**
     * Plain holder with no equals, so instances compare by identity.
     */
    public String itemId;

    public String path;
}
