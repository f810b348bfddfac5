/*
 * Drives a search screen where entering a query turns on a security mode. A non-empty query
 * expands the view and asks the ModeSetter to enable security with that query, passing this
 * presenter as the callback. onSuccess and onError then turn the outcome into view updates. The
 * attached SearchResultsView is the only mutable state, and each view call re-reads it and is
 * skipped when it is null.
 */
package com.ixlalor.mobile.security;

import com.ixlalor.mobile.errors.ApiException;
import com.ixlalor.mobile.usecases.common.BooleanCallback;
import com.ixlalor.mobile.usecases.security.ActiveCheck;
import com.ixlalor.mobile.usecases.security.ModeSetter;

public final class SearchPresenter implements SearchView2, ModeSetter.ModeCallback {
    private final SearchDependencies dependencies;
    /**
     * Picks the final screen in onSuccess: true shows search results, false shows empty results.
     */
    private final boolean resultsOnly;
    private SearchResultsView view;

    public SearchPresenter(SearchDependencies dependencies, boolean resultsOnly) {
        super();
        this.dependencies = dependencies;
        this.resultsOnly = resultsOnly;
    }

    @Override
    public void destroy() {
        SearchView2.SearchViewLifecycle.destroy(this);
    }

    @Override
    public void init() {
        // Clearing the view means later callbacks run only their non-view steps.
        this.view = null;
    }

    @Override
    public void onSuccess() {
        // The guarded enable action runs before any view update, and it runs even when no view is
        // attached.
        dependencies.createEnableGuardedAction().execute();
        SearchResultsView currentView = this.view;
        if (currentView != null) {
            currentView.collapse();
        }

        currentView = this.view;
        if (currentView != null) {
            currentView.hideLoading();
        }

        if (this.resultsOnly) {
            currentView = this.view;
            if (currentView != null) {
                currentView.showSearchResults();
            }
        } else {
            currentView = this.view;
            if (currentView != null) {
                currentView.showEmptyResults();
            }
        }

    }

    @Override
    public void search(String query) {
        // query must be non-null because length() is called on it. An empty string only shows the
        // hint and never reaches the security toggle.
        boolean isEmpty;
        if (query.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        if (isEmpty) {
            SearchResultsView currentView = this.view;
            if (currentView != null) {
                currentView.showNoQueryHint();
            }

        } else {
            SearchResultsView currentView = this.view;
            if (currentView != null) {
                currentView.expand();
            }

            // true asks for the mode to be enabled. The view was expanded just before this call,
            // and onSuccess and onError each collapse it again.
            dependencies.createSecurityToggle().setSecurityEnabled(query, true, this);
        }
    }

    @Override
    public void onStart() {
        SearchView2.SearchViewLifecycle.start(this);
    }

    @Override
    public void onStop() {
        SearchView2.SearchViewLifecycle.stop(this);
    }

    @Override
    public void closeSearch() {
        BooleanCallback logoutCallback = dependencies.createLogoutManager();
        // Always logs out with true, unlike the offline error path, which passes the active
        // check's result.
        logoutCallback.logout(true);
        SearchResultsView currentView = this.view;
        if (currentView != null) {
            currentView.showHistory();
        }

    }

    @Override
    public void attachView(SearchResultsView view) {
        this.view = view;
    }

    @Override
    public void onError(ApiException error) {
        SearchResultsView currentView = this.view;
        if (currentView != null) {
            currentView.collapse();
        }

        // Any other ApiException kind only collapses the view.
        if (error instanceof ApiException.HttpErrorException) {
            currentView = this.view;
            if (currentView != null) {
                currentView.showResultCount(((ApiException.HttpErrorException) error).getErrorCode());
            }
        } else if (error instanceof ApiException.OfflineException) {
            // Example: if the active check returns false, logout(false) runs, and then the view
            // shows history cleared followed by the history.
            ActiveCheck activeCheck = dependencies.createActiveCheck();
            boolean active = activeCheck.execute();
            BooleanCallback logoutCallback = dependencies.createLogoutManager();
            logoutCallback.logout(active);
            currentView = this.view;
            if (currentView != null) {
                currentView.showHistoryCleared();
            }

            currentView = this.view;
            if (currentView != null) {
                currentView.showHistory();
                return;
            }
        }

    }
}
