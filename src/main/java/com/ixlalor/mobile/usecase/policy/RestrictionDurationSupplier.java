package com.ixlalor.mobile.usecase.policy;

/**
 * Declares a long-valued supplier; RestrictionDurationImpl returns the preview cache size.
 */
public interface RestrictionDurationSupplier {

    long execute();
}
