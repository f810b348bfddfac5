// Stand-in for the media player's progressive media source (ProgressiveMediaSource) and its
// factory: a uri read through a data source.
package b.c.a.a.g1;

import android.net.Uri;

import b.c.a.a.j1.k_2;

public class s {

    private final Uri uri;
    private final k_2.a_2 dataSourceFactory;

    s(Uri uri, k_2.a_2 dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    /** A new data source for this media. */
    public k_2 createDataSource() {
        return dataSourceFactory.a();
    }

    public static class a_2 {

        private final k_2.a_2 dataSourceFactory;

        public a_2(k_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** The media source of a uri. */
        public s a(Uri uri) {
            return new s(uri, dataSourceFactory);
        }
    }
}
