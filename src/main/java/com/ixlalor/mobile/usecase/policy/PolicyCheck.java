package com.ixlalor.mobile.usecase.policy;

public interface PolicyCheck {

    /**
     * Returns normally only when every policy condition holds. Each failure has its own checked
     * exception.
     */
    void execute() throws SecureMobileDisabledException, PinRequiredException;

    /**
     * Thrown when SecureMobile is disabled.
     */
    final class SecureMobileDisabledException extends Exception {

    }

    /**
     * Thrown when a PIN is forced but not enabled.
     */
    final class PinRequiredException extends Exception {

    }
}
