/*
 * Keeps the attached view and a new Job created on each attachView, and runs coroutines on the io
 * dispatcher under that Job. init cancels them and drops the view.
 */
package com.ixlalor.mobile.base

import com.ixlalor.mobile.ui.common.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class BasePresenter<V>(private val dispatcherProvider: CoroutineDispatchers)
    : Presenter<V>, CoroutineScope {

    private lateinit var job: Job
    protected var view: V? = null
        private set

    override fun attachView(view: V) {
        this.view = view
        job = Job()
    }

    override fun init() {
        job.cancel()
        view = null
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun destroy() {
    }

    /**
     * Reading this before any attachView fails, because job is lateinit.
     */
    override val coroutineContext: CoroutineContext
        get() = job + dispatcherProvider.io
}
