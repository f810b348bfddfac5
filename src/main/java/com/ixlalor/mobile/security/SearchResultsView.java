/*
 * Display operations that SearchPresenter calls on its attached view. showResultCount receives the
 * HttpErrorException's error code from onError.
 */
package com.ixlalor.mobile.security;

import com.ixlalor.mobile.ui.common.Expandable;

public interface SearchResultsView extends Expandable {
    void showNoQueryHint();

    void showHistoryCleared();

    void showResultCount(Integer errorCode);

    void showEmptyResults();

    void showHistory();

    void hideLoading();

    void showSearchResults();
}
