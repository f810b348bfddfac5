/*
 * Response wrapping the list of item tokens from the "tokens" field.
 */
package com.ixlalor.pelteto.rest.entities;

import com.ixlalor.pelteto.entities.ItemToken;

import java.util.List;

public final class ItemTokensResponse {

    public final List<ItemToken> tokens;

    public ItemTokensResponse(List<ItemToken> tokens) {
        this.tokens = tokens;
    }
}
