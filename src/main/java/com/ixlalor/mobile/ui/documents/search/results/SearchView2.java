/*
 * Search screen display states: failure, loading, a result list, or no results.
 */
package com.ixlalor.mobile.ui.documents.search.results;

import com.ixlalor.pelteto.entities.ItemSearchResult;

import java.util.List;

public interface SearchView2 {

    void showSearchFailed();

    void showLoading();

    void showResults(List<? extends ItemSearchResult> results);

    void showEmpty();
}
