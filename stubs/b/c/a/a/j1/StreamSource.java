// Part of the media player stand-in: a data source reading an input stream, shared by the file,
// asset, content and raw resource data sources.
package b.c.a.a.j1;

import android.net.Uri;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

abstract class StreamSource implements k_2 {

    private final List<y> listeners = new ArrayList<>();
    private Uri uri;
    private InputStream stream;
    private long remaining;

    /** Opens the stream of a uri. */
    protected abstract InputStream openStream(Uri uri) throws IOException;

    @Override
    public void a(y listener) {
        listeners.add(listener);
    }

    @Override
    public long a(m dataSpec) throws IOException {
        uri = dataSpec.a;
        stream = openStream(dataSpec.a);
        long toSkip = dataSpec.e;
        while (toSkip > 0) {
            long skipped = stream.skip(toSkip);
            if (skipped <= 0) {
                if (stream.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            toSkip -= skipped;
        }
        remaining = dataSpec.f;
        // Returns the requested length unchanged, unknown included, whereas the player's asset and
        // file sources work out the bytes left themselves.
        return dataSpec.f;
    }

    @Override
    public Uri b() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        try {
            if (stream != null) {
                stream.close();
            }
        } finally {
            stream = null;
        }
    }

    @Override
    public int a(byte[] target, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (remaining == 0) {
            return -1;
        }
        int toRead = remaining > 0 ? (int) Math.min(remaining, length) : length;
        int count = stream.read(target, offset, toRead);
        if (count > 0 && remaining > 0) {
            remaining -= count;
        }
        return count;
    }
}
