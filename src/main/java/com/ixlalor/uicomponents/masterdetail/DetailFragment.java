package com.ixlalor.uicomponents.masterdetail;

import a.i.a.d_2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public final class DetailFragment extends d_2 {
    private HashMap viewCache;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the view is returned for the caller to attach, not added to
        // container here.
        return inflater.inflate(LayoutIds.ui_view_detail, container, false);
    }

    /**
     * Does nothing while no cache map exists.
     */
    public void clearCachedViews() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void v1() {
        // The superclass runs first, and then the cache is emptied.
        super.v1();
        clearCachedViews();
    }
}
