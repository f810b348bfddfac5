/*
 * Declares three factory methods returning a status observer, a state provider and a URL builder.
 */
package app.connect.ui;

import app.connect.domain.StateProvider;
import app.connect.domain.StatusObserver;
import app.connect.domain.UrlBuilder;

public interface ScreenFactory {


    StatusObserver newFormAction();

    StateProvider newSearchAction();

    UrlBuilder newServerAction();
}
