package app.net.call;

import app.http.HttpUtils;

import app.pdf.rest.error.RestErrorConverter;
import app.pdf.rest.error.RestException;

import g.l0;

import h.l;

import j.r;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Streams a response body into an OutputStream and reports progress after each read.
 */
final class DownloadCallImpl implements DownloadCall {

    final private j.b_2<l0> delegate;
    final private RestErrorConverter platform;

    DownloadCallImpl(j.b_2<l0> delegate, Executor callbackExecutor, RestErrorConverter platform) {
        this.delegate = delegate;
        this.platform = platform;
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public long writeTo(OutputStream stream, ProgressCallback callback) throws IOException, CanceledException, RestException {
        // Any failure seen while delegate.o() holds becomes CanceledException, so a cancel during
        // the transfer is not reported as an I/O error.
        try {
            r<l0> response = delegate.execute();
            return writeResponse(delegate, stream, response, callback);
        } catch (Throwable t) {
            if (delegate.o()) {
                throw new CanceledException();
            }
            throw t;
        }
    }

    @Override
    public void enqueue(OutputStream stream, Executor executor, DownloadListener downloadListener) {
        delegate.a(new DownloadCallback(this, stream, executor, downloadListener));
    }

    final long writeResponse(j.b_2<l0> call, OutputStream stream, r<l0> response, ProgressCallback progressCallback) throws RestException, IOException {
        h.d_2 sink = null;
        h.h_2 source = null;
        try {
            // The sink is opened before the checks so that the finally block releases it on every
            // path, including the early throws.
            sink = l.a(l.a(stream));
            // Cancel is checked first and fails with a plain IOException. The caller then maps it
            // to cancel by checking o() again.
            if (call.o()) {
                throw new IOException();
            } else if (!response.e()) {
                throw platform.toRestException(response);
            } else if (response.a() == null) {
                throw new NoBodyException();
            }
            // Read once, so every progress report carries the same value.
            final long contentLength = response.a().m();
            source = new h.h_2(response.a().o()) {
                long totalRead = 0;
                @Override
                public long b(h.c_2 sink, long byteCount) throws IOException {
                    // stop reading as soon as the call is canceled
                    if (call.o()) {
                        throw new IOException();
                    }
                    final long bytesRead = super.b(sink, byteCount);
                    // -1 marks the end of input and is not counted. For example, reads of 8192 and
                    // then 100 report totals of 8192 and 8292.
                    if (bytesRead != -1) {
                        totalRead += bytesRead;
                        // progressCallback may be null when writeTo is called without progress.
                        if (progressCallback != null) {
                            progressCallback.onProgress(DownloadCallImpl.this, bytesRead, totalRead, contentLength);
                        }
                    }
                    return bytesRead;
                }
            };
            // The returned count comes from the sink, not from totalRead.
            long total = sink.a(source);
            sink.flush();
            return total;
        } finally {
            HttpUtils.closeQuietly(source, sink);
        }
    }
}
