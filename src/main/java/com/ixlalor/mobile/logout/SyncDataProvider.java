package com.ixlalor.mobile.logout;

import com.ixlalor.mobile.usecases.common.BooleanCallback;

/**
 * Supplies the boolean-driven service that the sync presenter executes.
 */
public interface SyncDataProvider {

  BooleanCallback getSyncService();

}
