/*
 * Request body carrying a list of parent ids under the field name "parentIds".
 */
package com.ixlalor.pelteto.rest.entities;

import java.util.List;

public class ParentIdsBody {

    private final List<String> parentIds;

    public ParentIdsBody(List<String> parentIds) {
        this.parentIds = parentIds;
    }
}
