package com.ixlalor.mobile.base;

import androidx.lifecycle.ViewModel;

/**
 * Keeps a presenter in an AndroidX ViewModel so it lives past configuration changes, and destroys
 * it when the ViewModel is cleared.
 */
public final class PresenterViewModel extends ViewModel {
    private Presenter<?> presenter;

    public final Presenter<?> getPresenter() {
        return this.presenter;
    }

    public final void setPresenter(Presenter<?> presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCleared() {
        Presenter<?> presenter = this.presenter;
        // The field stays null until setPresenter runs, and the check then skips destroy.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
