/*
 * Abstracts the two RxJava schedulers the UI uses, main thread and IO; AppSchedulers returns the
 * standard Android and RxJava ones.
 */
package com.ixlalor.mobile.ui.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface SchedulerProvider {

    fun mainThread(): Scheduler

    fun io(): Scheduler

    object AppSchedulers : SchedulerProvider {
        override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

        override fun io(): Scheduler = Schedulers.io()
    }

}
