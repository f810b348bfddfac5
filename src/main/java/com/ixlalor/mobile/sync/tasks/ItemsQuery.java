package com.ixlalor.mobile.sync.tasks;

import com.ixlalor.pelteto.entities.Item;

import e.b.m;

import java.util.Set;

public interface ItemsQuery {

    /**
     * Supplies the current item set as an m.
     */
    m<Set<Item>> execute();

}
