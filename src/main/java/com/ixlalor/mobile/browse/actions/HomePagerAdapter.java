/*
 * Supplies the two pages of the home screen's tab pager. Index 0 is the latest-documents list, and
 * every other index gives the favorites page.
 */
package com.ixlalor.mobile.browse.actions;

import android.content.Context;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.favorites.FavoritesFragment;
import com.ixlalor.mobile.presenter.home.shares.ShareEventFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class HomePagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    @Override
    public CharSequence getPageTitle(int i) {
        // Any index other than 0, for example 1, falls through to the favorites title.
        if (i == 0) {
            return this.context.getString(R.string.latest_documents);
        }
        return this.context.getString(R.string.favorites);
    }

    @Override
    public Fragment getItem(int i) {
        // Each call builds a new fragment. FragmentPagerAdapter asks for one only when it has not
        // already kept a fragment for that position.
        if (i == 0) {
            return new ShareEventFragment();
        }
        return new FavoritesFragment();
    }

    @Override
    public int getCount() {
        // Keep this in step with getPageTitle(int) and getItem(int), which only tell index 0 apart from the rest.
        return 2;
    }

    public HomePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }
}
