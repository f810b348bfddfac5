/*
 * Boolean query answered from the session user's secure-mobile fingerprint option.
 */
package app.actions;

public interface FingerprintAllowedQuery {
    boolean execute();
}
