// Stand-in for the media player's data spec (DataSpec): what to read from a data source.
package b.c.a.a.j1;

import android.net.Uri;

public class m {

    /** Length when unknown. */
    public static final long LENGTH_UNSET = -1;

    public final Uri a;
    /** Position to start reading at. */
    public final long e;
    /** Number of bytes to read, or LENGTH_UNSET. */
    public final long f;

    public m(Uri uri, long position, long length) {
        this.a = uri;
        this.e = position;
        this.f = length;
    }
}
