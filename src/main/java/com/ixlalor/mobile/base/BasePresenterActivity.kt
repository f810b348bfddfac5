/*
 * Keeps the presenter in a ViewModel so it survives configuration changes, and attaches the
 * activity as its view on every onCreate.
 */
package com.ixlalor.mobile.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders

abstract class BasePresenterActivity<P: Presenter<in V>, in V> : BaseActivity() {

    protected lateinit var presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ViewModelProviders.of(this)
        .get(PresenterViewModel::class.java).apply {
            // Only the first creation builds a presenter from createPresenterProvider; recreated
            // activities reuse the retained instance.
            if (presenter == null) {
                presenter = createPresenterProvider().presenter
            }
        }.presenter as P
        presenter.attachView(this as V)
    }

    override fun onDestroy() {
        // init runs before the superclass onDestroy so the presenter can drop its reference to
        // this activity.
        presenter.init()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    abstract protected fun createPresenterProvider(): PresenterHolder<P>


}
