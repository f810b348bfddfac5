package com.ixlalor.mobile.groups2;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Group;

/**
 * Adds refresh, load and show-group calls to a presenter bound to GroupView. GroupPresenterKt's
 * init, onStop and destroy forward to BaseViewDefaults, whose bodies are empty, so calling them
 * has no effect.
 */
public interface GroupPresenter extends Presenter<GroupView> {
    void onRefresh();

    void onLoad();

    void showGroup(Group group);

    final class GroupPresenterKt {
        /**
         * Unlike the interface's own init, which implementers must supply, this one does nothing.
         */
        public static void init(GroupPresenter groupPresenter) {
            Presenter.BaseViewDefaults.init(groupPresenter);
        }

        public static void onStop(GroupPresenter groupPresenter) {
            Presenter.BaseViewDefaults.onStop(groupPresenter);
        }

        public static void destroy(GroupPresenter groupPresenter) {
            Presenter.BaseViewDefaults.destroy(groupPresenter);
        }
    }
}
