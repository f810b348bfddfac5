package com.ixlalor.mobile.usecase.policy;

import java.util.List;

import com.ixlalor.mobile.listeners.MenuItem2;

/**
 * Declares a query that returns the allowed MenuItem2 entries as a list.
 */
public interface AllowedTabs {

    List<MenuItem2> execute();
}
