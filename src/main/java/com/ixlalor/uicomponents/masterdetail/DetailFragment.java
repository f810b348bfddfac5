/*
 * Fragment that shows the ui_view_detail layout and empties its view cache when its view is
 * destroyed.
 */
package com.ixlalor.uicomponents.masterdetail;

import androidx.fragment.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public final class DetailFragment extends Fragment {
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(app.R.layout.ui_view_detail, container, false);
    }

    public void clearCachedViews() {
        // The null check lets this method be called safely before any cache exists.
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here means cached views do not outlive the destroyed view hierarchy.
        clearCachedViews();
    }
}
