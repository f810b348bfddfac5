package com.ixlalor.mobile.base

import com.ixlalor.mobile.ui.common.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class BasePresenter<in V>(private val dispatcherProvider: CoroutineDispatchers)
    : Presenter<V>, CoroutineScope {

    private lateinit var job: Job
    private var view: V? = null
    protected fun getView() = view

    override fun attachView(view: V) {
        this.view = view
        // Use a fresh Job on each attach, because init() cancels the previous one.
        job = Job()
    }

    override fun init() {
        job.cancel()
        view = null
    }

    /**
     * Accessing this before attachView throws, since job is lateinit.
     */
    override val coroutineContext: CoroutineContext
        get() = job + dispatcherProvider.ioContext
}
