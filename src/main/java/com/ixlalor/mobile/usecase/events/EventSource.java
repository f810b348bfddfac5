package com.ixlalor.mobile.usecase.events;

import com.ixlalor.pelteto.entities.ShareEvent;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface EventSource {

    /**
     * This is a Kotlin suspend function seen from Java. It returns the event list or a suspension
     * marker.
     */
    Object fetchShareEvents(Continuation<? super List<ShareEvent>> continuation);
}
