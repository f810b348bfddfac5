package com.ixlalor.mobile.browse.actions;

import android.content.Context;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.favorites.FavoritesFragment;
import com.ixlalor.mobile.presenter.home.shares.ShareEventFragment;

import a.i.a.d_2;
import a.i.a.i_2;
import a.i.a.m;

/**
 * There are two fixed pages: index 0 is share events and every other index is favorites.
 */
public final class HomePagerAdapter extends m {
    private final Context context;

    @Override
    public CharSequence a(int i) {
        if (i == 0) {
            return this.context.getString(R.string.latest_documents);
        }
        return this.context.getString(R.string.favorites);
    }

    @Override
    public d_2 c(int i) {
        if (i == 0) {
            return new ShareEventFragment();
        }
        return new FavoritesFragment();
    }

    @Override
    public int a() {
        // Keep this in step with a(int) and c(int), which only tell index 0 apart from the rest.
        return 2;
    }

    public HomePagerAdapter(Context context, i_2 fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }
}
