/*
 * Wraps another ApiCall and maps its result to a new type through convert, for both the
 * asynchronous and the synchronous path. Cancel goes straight to the delegate, and errors from the
 * mapping step go to the failure callback or become a ConversionException.
 */
package app.net.call;

import app.pdf.rest.error.RestException;

import java.io.IOException;

public class ConvertingCall<F, T> implements ApiCall<T> {

    private final ApiCall<F> delegate;

    public ConvertingCall(ApiCall<F> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void enqueue(final ApiCall.ApiCallback<T> callback) {
        delegate.enqueue(new ApiCall.ApiCallback<F>() {
            @Override
            public void onResponse(ApiCall<F> call, F response) {
                try {
                    // Any throwable raised in this block, including one from the caller's own
                    // onResponse, is sent to onFailure instead of escaping into the delegate's
                    // callback.
                    callback.onResponse(ConvertingCall.this, convert(response));
                } catch (Throwable t) {
                    callback.onFailure(ConvertingCall.this, t);
                }
            }

            @Override
            public void onFailure(ApiCall<F> call, Throwable t) {
                callback.onFailure(ConvertingCall.this, t);
            }

            @Override
            public void onCancel(ApiCall<F> call) {
                callback.onCancel(ConvertingCall.this);
            }
        });
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public T execute() throws IOException, CanceledException, RestException {
        try {
            return convert(delegate.execute());
        } catch (IOException | CanceledException | RestException t) {
            throw t;
        } catch (Exception t) {
            throw new ConversionException(t);
        }
    }

    /**
     * The default is an unchecked cast with no runtime check, so a mismatched type fails only
     * where the caller uses the result.
     */
    public T convert(F response) throws Exception {
        return (T) response;
    }

    public static final class ConversionException extends RuntimeException {
        public ConversionException(Throwable cause) {
            super(cause);
        }
    }
}
