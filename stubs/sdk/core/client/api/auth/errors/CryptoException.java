// Stand-in for the auth SDK's sdk.core.client.api.auth.errors.CryptoException: a checked error of
// the session's cryptography.
package sdk.core.client.api.auth.errors;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
