/*
 * Supplies ViewerView instances for PresenterHolder by constructing a new ViewerPresenter2 from
 * the injected dependencies and the shared app schedulers.
 */
package com.ixlalor.mobile.ui.viewer;

import com.ixlalor.mobile.base.PresenterHolder;
import com.ixlalor.mobile.ui.common.SchedulerProvider;

public final class ViewerPresenterFactory implements PresenterHolder<ViewerView> {
    private final ViewerDependencies dependencies;

    public ViewerPresenterFactory(ViewerDependencies viewerDependencies) {
        this.dependencies = viewerDependencies;
    }

    @Override
    public ViewerView getPresenter() {
        // Nothing is cached, so every call gets a separate presenter with its own state.
        return new ViewerPresenter2(this.dependencies, SchedulerProvider.AppSchedulers.INSTANCE);
    }
}
