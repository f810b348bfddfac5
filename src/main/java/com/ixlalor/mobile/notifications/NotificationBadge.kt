package com.ixlalor.mobile.notifications

import io.reactivex.Observable

/**
 * Label and count setters, each paired with an observe method.
 */
interface NotificationBadge {
    fun setLabel(label: String)

    var count: Int

    fun observeLabel(): Observable<String>

    fun observeCount(): Observable<Int>

}
