/*
 * Wraps the file produced by a public copy; only app.storage creates it.
 */
package app.storage;

import java.io.File;

public final class StoredFile {
    private final File file;

    StoredFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
