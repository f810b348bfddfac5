/*
 * Presenter contract bound to MoveView, with two operations: react to a chosen Item, and move the
 * sources named by string IDs under a target parent Item. Its Helper lets callers run the shared
 * attach and detach defaults as static calls.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.move;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Item;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface MovePresenter extends Presenter<MoveView> {
    void onItemSelected(@NotNull Item model);

    void moveItems(@NotNull List<String> sourceNodes, @NotNull Item targetParent);

    /**
     * Static forwarders to the shared defaults in {@link Presenter.BaseViewDefaults}
     */
    final class Helper {

        public static void attachView(@NotNull MovePresenter presenter) {
            Presenter.BaseViewDefaults.attachView(presenter);
        }

        public static void detachView(@NotNull MovePresenter presenter) {
            Presenter.BaseViewDefaults.destroyView(presenter);
        }
    }
}
