package com.ixlalor.mobile.shareevents;

import com.ixlalor.pelteto.entities.ShareEvent;

import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;

public interface ShareEventSource {

    /**
     * Suspending call: it may return the coroutine suspension marker instead of the list.
     */
    Object fetchEvents(Continuation<? super List<ShareEvent>> continuation);

    Set<String> getIds();

    void setIds(Set<String> ids);

    void addIds(Set<String> ids);
}
