/*
 * Contract for starting sync for a given set of item ids.
 */
package com.ixlalor.mobile.sync.tasks;

import java.util.Set;

public interface SyncStarter {

    void startSync(Set<String> itemIds);

}
