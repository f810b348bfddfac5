/*
 * Supplies the viewer with an item actions provider and an item selection observer on request.
 */
package com.ixlalor.mobile.ui.viewer.pdf;

import com.ixlalor.mobile.items2.ItemActionsProvider;
import com.ixlalor.mobile.items2.ItemSelectionObserver;

public interface ViewerDataSource
{

    ItemActionsProvider getItemActionsProvider();

    ItemSelectionObserver getItemSelectionObserver();

}
