package com.ixlalor.mobile.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders

/**
 * The PresenterFragment class accepts a [Presenter] implementation on which it will dispatch events
 * (onStart / onStop / onDestroyView) and implement the call to methods implemented into the subclasses:
 * [Presenter.attachView], [Presenter.init]
 *
 * This allows to write less code in the Fragment itself and keep only symbolic part of the presentation
 * (strings resources, layout ids, views definition for infos display, and so on).
 *
 * The second type parameter V corresponds to the argument to pass to [Presenter.attachView] function.
 */
abstract class PresenterFragment<P : Presenter<in V>, in V>() : BaseFragment() {

    /**
     * Set in onCreate; any access before that throws.
     */
    protected lateinit var presenter: P

    protected abstract fun createPresenterFactory(): PresenterHolder<P>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is kept in a ViewModel so that it survives configuration changes
        val model = ViewModelProviders.of(this).get(PresenterViewModel::class.java)
        // Create the presenter only once per ViewModel, so a recreated fragment reuses the same
        // instance and its state.
        if (model.presenter == null) {
            model.presenter = createPresenterFactory().presenter
        }
        @Suppress("UNCHECKED_CAST")
        presenter = model.presenter as P
        // Dialog-only subclasses (onCreateDialog, no onCreateView) never reach onViewCreated.
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached again for a view created after onDestroyView's presenter.init().
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onDestroyView() {
        // Called before super so the presenter lets go of this fragment while its views still
        // exist.
        presenter.init()

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        // Stop the presenter before the fragment stops, mirroring onStart.
        presenter.onStop()

        super.onStop()
    }

}
