package app.pdf.rest.error;

import retrofit2.Response;

/**
 * Converts rest responses to rest exceptions.
 */
public interface RestErrorConverter {
    /**
     * Set once the interface has been initialized.
     */
    boolean initialized = initialize();

    /**
     * Creates a default converter that answers every response with {@link RestException#UNKNOWN}; the instance is not kept.
     * @return True
     */
    static boolean initialize() {
        new RestErrorConverter() {
            @Override
            public RestException toRestException(final Response<?> response) {
                // The same shared instance is returned for every response, including a null one.
                return RestException.UNKNOWN;
            }
        };

        // Runs only when initialized is first read; implementing the interface does not trigger
        // it, because the interface has no default methods.
        return true;
    }

    /**
     * Converts a rest response to a rest exception.
     * @param response The response to convert.
     * @return a rest exception to capture the error.
     */
    RestException toRestException(Response<?> response);
}
