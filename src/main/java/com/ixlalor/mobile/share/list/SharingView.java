/*
 * View contract for the sharing list screen. The presenter pushes paged results, network state,
 * filters, loading and refreshing flags, and the empty or no-share states into it.
 */
package com.ixlalor.mobile.share.list;

import androidx.paging.PagedList;

import com.ixlalor.mobile.data.common.NetworkState;
import com.ixlalor.mobile.entities.ShareFilter;
import com.ixlalor.mobile.sharing.paging.SectionableShare;
import com.ixlalor.mobile.ui.common.Displayable;
import com.ixlalor.mobile.ui.common.Expandable;
import com.ixlalor.pelteto.entities.Sharing;

import java.util.Set;

public interface SharingView extends Expandable, Displayable {

    /**
     * Shows the state for a user who has no sharing at all.
     */
    void showNoSharesState();

    void hideEmptyState();

    /**
     * Receives an androidx PagedList, which loads further pages lazily as items are accessed.
     */
    void showSharingPage(PagedList<SectionableShare> sharingList);

    void showSharingInfo(NetworkState sharingListState);

    void showSharing(Sharing sharing);

    void showMessage(String message);

    void showFilters(Set<? extends ShareFilter> filterList, ShareFilter selectedFilter);

    void setLoading(boolean isLoading);

    void removeSharing(Sharing sharing);

    /**
     * Refreshing and loading are separate flags, so the two indicators can be toggled
     * independently.
     */
    void setRefreshing(boolean isRefreshing);

    void showEmptyState();
}
