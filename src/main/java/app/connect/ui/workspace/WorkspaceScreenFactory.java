/*
 * Declares four factory methods: a status observer, a URL normalizer, a server state fetcher and a
 * state fetcher.
 */
package app.connect.ui.workspace;

import app.connect.domain.Normalizer;
import app.connect.domain.ServerStateFetcher;
import app.connect.domain.StateFetcher;
import app.connect.domain.StatusObserver;

public interface WorkspaceScreenFactory {


    StatusObserver newFormAction();


    Normalizer newSearchAction();

    ServerStateFetcher newServerAction();

    StateFetcher newWorkspaceAction();
}
