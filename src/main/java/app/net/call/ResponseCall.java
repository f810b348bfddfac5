package app.net.call;

import app.pdf.rest.error.RestErrorConverter;
import app.pdf.rest.error.RestException;

import j.r;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Yields the whole response wrapper, yet still turns non-success responses into RestException.
 */
final class ResponseCall<T> implements ApiCall<r<T>> {

    final private j.b_2<T> delegate;
    final Executor callbackExecutor;
    final RestErrorConverter platform;

    ResponseCall(j.b_2<T> delegate, Executor callbackExecutor, RestErrorConverter platform) {
        this.delegate = delegate;
        this.callbackExecutor = callbackExecutor;
        this.platform = platform;
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void enqueue(final ApiCallback<r<T>> callback) {
        delegate.a(new ResponseCallback<>(this, callback));
    }

    @Override
    public r<T> execute() throws IOException, CanceledException, RestException {
        r<T> response;
        try {
            response = delegate.execute();
        } catch (Throwable t) {
            // A failure seen after cancel is reported as CanceledException.
            if (delegate.o()) {
                throw new CanceledException();
            }
            throw t;
        }
        // Checked again because a cancel can land after the response has arrived.
        if (delegate.o()) {
            throw new CanceledException();
        } else if (!response.e()) {
            throw platform.toRestException(response);
        }
        return response;
    }
}
