// Stand-in for the media player's data source (DataSource) and its factory.
package b.c.a.a.j1;

import android.net.Uri;

import java.io.IOException;

public interface k_2 {

    void a(y listener);

    /** Opens the source; returns the number of bytes that can be read, or LENGTH_UNSET. */
    long a(m dataSpec) throws IOException;

    Uri b();

    void close() throws IOException;

    /** Reads up to length bytes; -1 at the end. */
    int a(byte[] target, int offset, int length) throws IOException;

    interface a_2 {
        k_2 a();
    }
}
