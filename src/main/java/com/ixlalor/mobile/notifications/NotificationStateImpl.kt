/*
 * Holds the home badge count and a stream of push message labels as Rx subjects. New subscribers
 * are replayed the latest count, while each label reaches only the subscribers present when it is
 * emitted.
 */
package com.ixlalor.mobile.notifications

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class NotificationStateImpl: NotificationBadge {

    override var count: Int = 0
        set(value) {
            // Negative values clamp to zero, so setting -2 stores 0 and emits 0.
            field = if (value < 0) 0 else value
            observeCount().onNext(count)
        }

    private val homeBadgeNotificationObservable: BehaviorSubject<Int> by lazy {
        BehaviorSubject.createDefault(count)
    }

    private val pushNotificationObservable: PublishSubject<String> by lazy {
        PublishSubject.create<String>()
    }

    override fun observeCount(): BehaviorSubject<Int> {
        return homeBadgeNotificationObservable
    }

    override fun observeLabel(): PublishSubject<String> {
        return pushNotificationObservable
    }

    override fun setLabel(label: String) {
        observeLabel().onNext(label)
    }
}
