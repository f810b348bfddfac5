/*
 * Declares the search presenter bound to SearchView2, with a single search(query) entry point. The
 * nested helper forwards its onStart and onStop to BaseViewDefaults.
 */
package com.ixlalor.mobile.ui.documents.search.results;

import com.ixlalor.mobile.base.Presenter;

public interface SearchPresenter extends Presenter<SearchView2> {

    void search(String query);

    public final class PresenterLifecycle {
        public static void onStart(SearchPresenter presenter) {
            BaseViewDefaults.onStart(presenter);
        }

        public static void onStop(SearchPresenter presenter) {
            BaseViewDefaults.onStop(presenter);
        }
    }
}
