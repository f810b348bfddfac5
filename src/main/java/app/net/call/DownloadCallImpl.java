/*
 * Streams a Retrofit response body into a caller's output stream, either synchronously through
 * writeTo or through DownloadCallback when enqueued, and reports progress after each read. Both
 * paths share writeResponse, which checks cancel, HTTP status and body presence before copying,
 * then closes source and sink on every exit. A cancel makes the next read throw IOException, and
 * the callers turn any failure into a cancel result when the delegate reports isCanceled.
 */
package app.net.call;

import app.http.HttpUtils;

import app.pdf.rest.error.RestErrorConverter;
import app.pdf.rest.error.RestException;

import okhttp3.ResponseBody;

import okio.Okio;

import retrofit2.Response;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

final class DownloadCallImpl implements DownloadCall {

    final private retrofit2.Call<ResponseBody> delegate;
    final private RestErrorConverter platform;

    DownloadCallImpl(retrofit2.Call<ResponseBody> delegate, Executor callbackExecutor, RestErrorConverter platform) {
        this.delegate = delegate;
        this.platform = platform;
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public long writeTo(OutputStream stream, ProgressCallback callback) throws IOException, CanceledException, RestException {
        // Any failure seen while delegate.isCanceled() holds becomes CanceledException, so a cancel during
        // the transfer is not reported as an I/O error.
        try {
            Response<ResponseBody> response = delegate.execute();
            return writeResponse(delegate, stream, response, callback);
        } catch (Throwable t) {
            if (delegate.isCanceled()) {
                throw new CanceledException();
            }
            throw t;
        }
    }

    @Override
    public void enqueue(OutputStream stream, Executor executor, DownloadListener downloadListener) {
        // DownloadCallback runs writeResponse on the thread Retrofit uses for its callback and
        // posts every result to the given executor.
        delegate.enqueue(new DownloadCallback(this, stream, executor, downloadListener));
    }

    final long writeResponse(retrofit2.Call<ResponseBody> call, OutputStream stream, Response<ResponseBody> response, ProgressCallback progressCallback) throws RestException, IOException {
        okio.BufferedSink sink = null;
        okio.ForwardingSource source = null;
        try {
            // The caller's stream is wrapped here, so closing the sink in the finally block also
            // closes that stream.
            sink = Okio.buffer(Okio.sink(stream));
            // Cancel is checked first and fails with a plain IOException. The caller then maps it
            // to cancel by checking isCanceled() again.
            if (call.isCanceled()) {
                // The body is closed before throwing so its connection is not left open.
                if (response.body() != null) {
                    response.body().close();
                }
                throw new IOException();
            } else if (!response.isSuccessful()) {
                // Any status outside 200 to 299 becomes the RestException built by the converter.
                throw platform.toRestException(response);
            } else if (response.body() == null) {
                throw new NoBodyException();
            }
            // A length of -1 means the length is unknown, and it is passed to progress unchanged.
            final long contentLength = response.body().contentLength();
            source = new okio.ForwardingSource(response.body().source()) {
                // Running byte count; for example, reads of 8192 and then 1000 bytes report totals
                // of 8192 and then 9192.
                long totalRead = 0;
                @Override
                public long read(okio.Buffer sink, long byteCount) throws IOException {
                    // stop reading as soon as the call is canceled
                    if (call.isCanceled()) {
                        throw new IOException();
                    }
                    final long bytesRead = super.read(sink, byteCount);
                    // A result of -1 marks end of stream and produces no progress call.
                    if (bytesRead != -1) {
                        totalRead += bytesRead;
                        if (progressCallback != null) {
                            // Progress is reported on the reading thread; for enqueued calls,
                            // ProgressForwarder hands it on to the listener's executor.
                            progressCallback.onProgress(DownloadCallImpl.this, bytesRead, totalRead, contentLength);
                        }
                    }
                    return bytesRead;
                }
            };
            // writeAll keeps pulling from source until end of stream, so every read passes through
            // the cancel check above.
            long total = sink.writeAll(source);
            sink.flush();
            return total;
        } finally {
            HttpUtils.closeQuietly(source, sink);
        }
    }
}
