// Stand-in for the media player's file data source (FileDataSource).
package b.c.a.a.j1;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class q extends StreamSource {

    @Override
    protected InputStream openStream(Uri uri) throws IOException {
        return new FileInputStream(uri.getPath());
    }
}
