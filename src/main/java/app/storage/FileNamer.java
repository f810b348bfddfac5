/*
 * Maps an object to its directory, file and public file names.
 */
package app.storage;

public interface FileNamer<T> {
    String getDirectoryName(T object);
    String getFileName(T object);

    String getFileNameWith(T object, Object data);

    String getPublicFileName(T object);
}
