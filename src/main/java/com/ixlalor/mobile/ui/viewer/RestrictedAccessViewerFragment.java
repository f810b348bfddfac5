/*
 * Shows the restricted-access layout inside a ToolbarFragment. setupToolbar clears the viewCache
 * map only if one exists, and onDestroyView calls it after the superclass teardown.
 */
package com.ixlalor.mobile.ui.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.base.ToolbarFragment;

import java.util.HashMap;

public final class RestrictedAccessViewerFragment extends ToolbarFragment {

    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.restricted_access_viewer_fragment, container, false);
    }

    @Override
    public void setupToolbar() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView(), so any cached views are dropped once the view
        // hierarchy is torn down.
        setupToolbar();
    }
}
