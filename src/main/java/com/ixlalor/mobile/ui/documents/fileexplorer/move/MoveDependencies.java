/*
 * Exposes two collaborators: one that fetches an item's children and one that moves items.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.move;

import com.ixlalor.mobile.items2.ItemChildrenFetcher;
import com.ixlalor.mobile.items2.ItemTargetMover;

public interface MoveDependencies {

    ItemChildrenFetcher getChildrenFetcher();

    ItemTargetMover getItemMover();
}
