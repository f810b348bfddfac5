// Stand-in for the media player's OkHttp data source (OkHttpDataSource): reads http(s) uris
// through the project's OkHttp call factory.
package b.c.a.a.c1.a;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import b.c.a.a.j1.k_2;
import b.c.a.a.j1.m;
import b.c.a.a.j1.y;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class a_2 implements k_2 {

    private final Call.Factory callFactory;
    private final String userAgent;
    private final Predicate<String> contentTypePredicate;
    private final List<y> listeners = new ArrayList<>();
    private Uri uri;
    private Response response;
    private InputStream stream;

    public a_2(Call.Factory callFactory, String userAgent, Predicate<String> contentTypePredicate) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
    }

    @Override
    public void a(y listener) {
        // Listeners are only stored and are never told of transfers, unlike the player's own data
        // source.
        listeners.add(listener);
    }

    @Override
    public long a(m dataSpec) throws IOException {
        uri = dataSpec.a;
        Request.Builder request = new Request.Builder().url(dataSpec.a.toString());
        if (dataSpec.e != 0 || dataSpec.f != m.LENGTH_UNSET) {
            request.header("Range", "bytes=" + dataSpec.e + "-" + (dataSpec.f != m.LENGTH_UNSET ? String.valueOf(dataSpec.e + dataSpec.f - 1) : ""));
        }
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        response = callFactory.newCall(request.build()).execute();
        if (!response.isSuccessful() || response.body() == null) {
            int code = response.code();
            close();
            throw new IOException("Response code: " + code);
        }
        String contentType = response.body().contentType() != null ? response.body().contentType().toString() : null;
        if (contentTypePredicate != null && !contentTypePredicate.test(contentType)) {
            close();
            throw new IOException("Invalid content type: " + contentType);
        }
        stream = response.body().byteStream();
        long length = response.body().contentLength();
        return dataSpec.f != m.LENGTH_UNSET ? dataSpec.f : length >= 0 ? length : m.LENGTH_UNSET;
    }

    @Override
    public Uri b() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        stream = null;
        if (response != null) {
            response.close();
            response = null;
        }
    }

    @Override
    public int a(byte[] target, int offset, int length) throws IOException {
        if (stream == null) {
            throw new IOException("Not opened");
        }
        // Reads run to the body's end, ignoring the requested length, and no bytes are skipped
        // when a server ignores Range; the player's OkHttp source handles both.
        return length == 0 ? 0 : stream.read(target, offset, length);
    }
}
