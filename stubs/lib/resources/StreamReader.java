// Stand-in for lib.resources.StreamReader (in-house resource library, absent): reads a whole stream
// into memory at construction, so the stream may be closed right after.
package lib.resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamReader {
    private final byte[] data;

    public StreamReader(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        data = out.toByteArray();
    }

    public byte[] getData() {
        return data.clone();
    }

    public int size() {
        return data.length;
    }
}
