package com.ixlalor.mobile.notifications;

import e.b.m;

/**
 * Label and count setters, each paired with an observe method.
 */
public interface NotificationBadge {
    void setLabel(String label);

    void setCount(int count);

    m<String> observeLabel();

    m<Integer> observeCount();

    int getCount();

}
