package com.ixlalor.mobile.usecase.events;

import com.ixlalor.pelteto.entities.Item;

import kotlin.coroutines.Continuation;

public interface ItemSource {

    /**
     * This is a Kotlin suspend function seen from Java. It returns the Item or a suspension
     * marker.
     */
    Object fetchItem(Continuation<? super Item> continuation);
}
