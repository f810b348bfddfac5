// Stand-in for the auth SDK's sdk.core.client.api.auth.errors.KeyException: a checked error about
// a missing or unusable session key.
package sdk.core.client.api.auth.errors;

public class KeyException extends Exception {
    public KeyException(String message) {
        super(message);
    }

    public KeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
