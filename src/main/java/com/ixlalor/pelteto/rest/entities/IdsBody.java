/*
 * Request body carrying a list of ids under the field name "ids".
 */
package com.ixlalor.pelteto.rest.entities;

import java.util.List;

public final class IdsBody {

    private final List<String> ids;

    public IdsBody(List<String> ids) {
        this.ids = ids;
    }
}
