/*
 * Request body asking for tokens for a set of item ids under one action; a Set keeps each id from
 * being sent twice.
 */
package com.ixlalor.pelteto.rest.entities;

import com.ixlalor.pelteto.entities.TokenAction;

import java.util.Set;

public final class ItemTokenBody {

    private final TokenAction action;
    private final Set<String> itemIds;

    public ItemTokenBody(TokenAction action, Set<String> itemIds) {
        this.action = action;
        this.itemIds = itemIds;
    }
}
