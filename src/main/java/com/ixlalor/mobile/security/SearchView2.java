/*
 * Presenter contract for the search screen over a SearchResultsView, adding search and
 * closeSearch.
 */
package com.ixlalor.mobile.security;

import com.ixlalor.mobile.base.Presenter;

public interface SearchView2 extends Presenter<SearchResultsView> {
    void search(String query);

    void closeSearch();

    /**
     * Implementations forward destroy, onStart and onStop to these helpers, which delegate to
     * Presenter.BaseViewDefaults.
     */
    public final class SearchViewLifecycle {
        public static void destroy(SearchView2 presenter) {
            Presenter.BaseViewDefaults.destroy(presenter);
        }

        public static void start(SearchView2 presenter) {
            Presenter.BaseViewDefaults.start(presenter);
        }

        public static void stop(SearchView2 presenter) {
            Presenter.BaseViewDefaults.stop(presenter);
        }
    }
}
