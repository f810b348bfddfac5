/*
 * Retrofit callback for an enqueued download: on a response it copies the body into the stream on
 * the callback thread, posting progress during the copy, and then posts success, failure or cancel
 * to the listener's executor. A failure is reported as cancel whenever the call reports
 * isCanceled.
 */
package app.net.call;

import app.http.HttpUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.OutputStream;
import java.util.concurrent.Executor;

class DownloadCallback implements retrofit2.Callback<ResponseBody> {

    final DownloadCallImpl owner;
    final OutputStream stream;
    final Executor executor;
    final DownloadCall.DownloadListener listener;

    DownloadCallback(DownloadCallImpl owner, OutputStream stream, Executor executor, DownloadCall.DownloadListener listener) {
        this.owner = owner;
        this.stream = stream;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // writeResponse closes the stream on every exit, so no close is needed on this path.
            notifySuccess(owner.writeResponse(call, stream, response, new ProgressForwarder(this)));
        } catch (Throwable t) {
            if (call.isCanceled()) {
                notifyCancel();
            } else {
                notifyFailure(t);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
        // Nothing was written on this path, so the stream is closed here before the listener is
        // notified.
        HttpUtils.closeQuietly(stream);
        if (call.isCanceled()) {
            notifyCancel();
        } else {
            notifyFailure(t);
        }
    }

    private void notifySuccess(long totalWritten) {
        executor.execute(new SuccessNotifier(this, totalWritten));
    }

    private void notifyFailure(Throwable t) {
        executor.execute(new FailureNotifier(this, t));
    }

    private void notifyCancel() {
        executor.execute(new CancelNotifier(this));
    }

    /**
     * Each progress event becomes its own task, so the listener sees events in read order only if
     * the executor runs tasks in order.
     */
    final void notifyProgress(long written, long totalWritten, long contentLength) {
        executor.execute(new ProgressNotifier(this, written, totalWritten, contentLength));
    }
}
