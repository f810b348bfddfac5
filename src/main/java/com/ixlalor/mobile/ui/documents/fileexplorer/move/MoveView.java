/*
 * View contract for a list of folder Items, with progress display, an empty state and the
 * inherited Expandable methods.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.move;

import com.ixlalor.mobile.ui.common.Expandable;
import com.ixlalor.pelteto.entities.Item;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface MoveView extends Expandable {

    void showProgress();

    void showFolders(@NotNull List<? extends Item> folders);

    void hideProgress();

    void showEmpty();
}
