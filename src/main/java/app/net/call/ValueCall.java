/*
 * ApiCall that yields only the response body, for declared types like ApiCall<Foo>. execute turns
 * a cancel into CanceledException and a non-2xx status into the converter's RestException; enqueue
 * passes results through ValueCallback to callbackExecutor.
 */
package app.net.call;

import app.pdf.rest.error.RestErrorConverter;
import app.pdf.rest.error.RestException;

import retrofit2.Response;

import java.io.IOException;
import java.util.concurrent.Executor;

final class ValueCall<T> implements ApiCall<T> {

    final private retrofit2.Call<T> delegate;
    final Executor callbackExecutor;
    final RestErrorConverter platform;

    ValueCall(retrofit2.Call<T> delegate, Executor callbackExecutor, RestErrorConverter platform) {
        this.delegate = delegate;
        this.callbackExecutor = callbackExecutor;
        this.platform = platform;
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public T execute() throws IOException, CanceledException, RestException {
        Response<T> response;
        try {
            response = delegate.execute();
        } catch (Throwable t) {
            // A failure that happens after a cancel is reported as cancel, not as an I/O error.
            if (delegate.isCanceled()) {
                throw new CanceledException();
            }
            throw t;
        }
        // Checked again after the request completes, because a cancel can arrive after the
        // response has already been received.
        if (delegate.isCanceled()) {
            throw new CanceledException();
        } else if (!response.isSuccessful()) {
            throw platform.toRestException(response);
        }
        // A successful response with no body returns null.
        return response.body();
    }

    @Override
    public void enqueue(final ApiCallback<T> callback) {
        delegate.enqueue(new ValueCallback<>(this, callback));
    }
}
