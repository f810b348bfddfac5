package com.ixlalor.mobile.usecase.policy;

/**
 * Declares the write side that AcknowledgedCheck reads, storing one boolean flag.
 */
public interface AcknowledgedSetter {

    void setAcknowledged(boolean acknowledged);
}
