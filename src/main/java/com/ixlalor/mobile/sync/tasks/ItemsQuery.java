package com.ixlalor.mobile.sync.tasks;

import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Observable;

import java.util.Set;

public interface ItemsQuery {

    /**
     * Supplies the current item set as an Observable.
     */
    Observable<Set<Item>> execute();

}
