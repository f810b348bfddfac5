/*
 * Fragment base that gets its presenter from a PresenterViewModel once the view exists, attaches
 * itself as the view, and forwards onStart, onStop and onDestroyView to the presenter.
 */
package com.ixlalor.mobile.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders

abstract class PresenterViewFragment<P : Presenter<in V>, in V>() : ToolbarFragment() {

    protected lateinit var presenter: P

    protected abstract fun createPresenterFactory(): PresenterHolder<P>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is kept in a ViewModel so that it survives configuration changes
        val model = ViewModelProviders.of(this).get(PresenterViewModel::class.java)
        // The factory runs only when the ViewModel holds no presenter, so a recreated fragment
        // reuses the existing one.
        if (model.presenter == null) {
            model.presenter = createPresenterFactory().presenter
        }
        @Suppress("UNCHECKED_CAST")
        presenter = model.presenter as P
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, so the presenter is reset first.
        presenter.init()

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()

        super.onStop()
    }
}
