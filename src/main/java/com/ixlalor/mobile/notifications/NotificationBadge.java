package com.ixlalor.mobile.notifications;

import io.reactivex.Observable;

/**
 * Label and count setters, each paired with an observe method.
 */
public interface NotificationBadge {
    void setLabel(String label);

    void setCount(int count);

    Observable<String> observeLabel();

    Observable<Integer> observeCount();

    int getCount();

}
