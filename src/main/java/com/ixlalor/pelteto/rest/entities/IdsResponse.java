/*
 * Response holding a list of ids from the "ids" field.
 */
package com.ixlalor.pelteto.rest.entities;

import java.util.List;

public final class IdsResponse {

    public final List<String> ids;

    public IdsResponse(List<String> ids) {
        this.ids = ids;
    }
}
