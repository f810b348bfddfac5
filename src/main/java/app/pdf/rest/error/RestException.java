package app.pdf.rest.error;

/**
 * Indicates that an error occurred during a rest operation.
 */
public class RestException extends Exception {

    /**
     * Indicates that an unknown error occurred.
     */
    public static final RestException UNKNOWN = new RestException("Unknown rest exception");

    /**
     * Leaves the cause unset, so initCause may still be called once later.
     */
    public RestException() {
        super();
    }

    public RestException(final String message) {
        super(message);
    }

    /**
     * The message becomes cause.toString(), or null when the cause is null.
     */
    public RestException(final Throwable cause) {
        super(cause);
    }

    public RestException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
