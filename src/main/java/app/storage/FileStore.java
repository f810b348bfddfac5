/*
 * Stores one file per object under a root directory chosen by a location key, with the namer
 * giving the object's subdirectory and file name and the engine doing the byte I/O. The
 * constructor creates any missing roots; write paths create the object's directory first, while
 * read, exists and delete only resolve the path. The With variants name a further file per object
 * from extra data, and public copies go under a fixed folder inside the location root.
 */
package app.storage;

import android.os.CancellationSignal;
import android.os.Environment;
import android.os.OperationCanceledException;
import android.os.StatFs;

import app.io.FileTrees;
import app.io.StreamUtils;
import app.storage.io.FileEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class FileStore<T, D> {
    private final FileNamer<T> namer;
    private final FileEngine engine;
    /**
     * Location key to root directory; any key not in this map throws RuntimeException in
     * directoryFor and publicDirectory.
     */
    private final Map<D, File> directories;

    public FileStore(Map<D, File> directories, FileEngine engine, FileNamer<T> namer) throws IOException {
        this.engine = engine;
        this.namer = namer;
        this.directories = directories;

        // If any root cannot be created the constructor throws and the store is not built.
        for(final File root : directories.values()) {
            createRootDirectory(root);
        }
    }

    private void createRootDirectory(File rootDirectory) throws IOException {
        // mkdirs returns false when the directory already exists, so existing roots are skipped
        // here instead of being reported as failures.
        if(rootDirectory.exists())
            return;

        if(!rootDirectory.mkdirs())
            throw new IOException("Unable to create root hierarchy at " + rootDirectory.getAbsolutePath());
    }

    private File directoryFor(D location, T object) {
        if(!directories.containsKey(location))
            throw new RuntimeException("Key not found in initialized directories");

        // Path is root/directoryName, for example root /files with directory abc gives /files/abc.
        final String directory = namer.getDirectoryName(object);
        return new File(directories.get(location), directory);
    }

    private File resolveFile(D location, T object) {
        final String file = namer.getFileName(object);
        // Only builds the path root/directoryName/fileName; nothing is created on disk.
        return new File(directoryFor(location, object), file);
    }

    private File prepareFile(D location, T object) throws IOException {
        final File file = resolveFile(location, object);

        // Ensure next hierarchy up is available
        final File prepared = file.getParentFile();

        // Creating the parent first lets the engine open the file for writing, since opening a
        // file inside a missing directory fails.
        if(!prepared.exists())
            if(!prepared.mkdirs())
                throw new IOException("Unable to create file object'resource at path " + file.getAbsolutePath());

        return file;
    }

    private File resolveFileWith(D location, T object, Object data) {
        final String file = namer.getFileNameWith(object, data);
        return new File(directoryFor(location, object), file);
    }

    private File prepareFileWith(D location, T object, Object data) throws IOException {
        final File file = resolveFileWith(location, object, data);

        // Ensure next hierarchy up is available
        final File prepared = file.getParentFile();

        if(!prepared.exists())
            if(!prepared.mkdirs())
                throw new IOException("Unable to create file object'resource at path " + file.getAbsolutePath());

        return file;
    }
    
    // Deletes the location's directory and recreates it empty
    public boolean makeDirectory(D location) {
        // Only the root is recreated; object directories come back lazily when prepareFile runs on
        // the next write.
        if(!FileTrees.deleteRecursively(directories.get(location)))
            return false;

        return directories.get(location).mkdirs();
    }
    
    public long getDirectorySize(D location) {
        if(!directories.containsKey(location))
            throw new RuntimeException("Key not found in initialized directories");
        
        return FileTrees.directorySize(directories.get(location));
    }

    public boolean exists(D location, T object) {
        return resolveFile(location, object).exists();
    }

    public boolean deleteWith(D location, T object, Object data) {
        return resolveFileWith(location, object, data).delete();
    }

    public boolean existsWith(D location, T object, Object data) {
        return resolveFileWith(location, object, data).exists();
    }

    public InputStream openForReadWith(D location, T object, Object data) throws IOException {
        final File file = resolveFileWith(location, object, data);
        return engine.openForRead(file);
    }

    public OutputStream openForWriteWith(D location, T object, Object data) throws IOException {
        final File file = prepareFileWith(location, object, data);
        return engine.openForWrite(file);
    }

    public OutputStream openForWrite(D location, T object) throws IOException {
        final File file = prepareFile(location, object);
        return engine.openForWrite(file);
    }

    public InputStream openForRead(D location, T object) throws IOException {
        // Nothing is created here, so a missing file or directory is left to the engine to report
        // when opening.
        final File file = resolveFile(location, object);
        return engine.openForRead(file);
    }

    public boolean delete(D location, T object) {
        // Removes only the file; the object's directory stays in place, and a missing file gives
        // false.
        return resolveFile(location, object).delete();
    }

    public boolean move(D source, D destination, T object) throws IOException {
        // The object keeps the same directory and file name and only the root changes, so /a/abc/f
        // in one location moves to /b/abc/f in the other.
        final File from = resolveFile(source, object);

        if(!from.exists())
            return false;

        final File to = prepareFile(destination, object);
        // renameTo reports failure as false, for example when the two roots lie on different file
        // systems.
        return from.renameTo(to);
    }

    public boolean moveWith(D source, D destination, T object, Object data) throws IOException {
        final File from = resolveFileWith(source, object, data);

        if(!from.exists())
            return false;

        final File to = prepareFileWith(destination, object, data);
        return from.renameTo(to);
    }

    private File publicDirectory(D location) {
        if(!directories.containsKey(location))
            throw new RuntimeException("Key not found in initialized directories");

        // The public folder sits inside the location root, so makeDirectory wipes it and
        // getDirectorySize counts it.
        return new File(directories.get(location), "_public_storage");
    }

    /**
     * Reads the object through the engine and writes the copy with a plain FileOutputStream, so
     * the copy holds the bytes the engine returns on reading, not the stored form. The copy is
     * named by getPublicFileName inside the object's directory name under the public folder.
     */
    public StoredFile saveToPublicDirectory(D location, T object, CancellationSignal cancellationSignal) throws IOException {
        final String displayDirectory = namer.getDirectoryName(object);
        final String displayName = namer.getPublicFileName(object);

        final File target = new File(publicDirectory(location), displayDirectory);

        if(!target.exists())
            if(!target.mkdirs())
                throw new IOException("Unable to create public directory for " + displayName);

        final File destination = new File(target, displayName);

        final InputStream orig = openForRead(location, object);
        final FileOutputStream dest;

        try {
            dest = new FileOutputStream(destination);
        }
        catch(IOException e) {
            // The try/finally below is not reached yet, so the already open source is closed here
            // before rethrowing.
            try {
                orig.close();
            }
            catch(IOException ignored) {
            }

            throw e;
        }

        try {
            StreamUtils.copy(orig, dest, cancellationSignal);
            return new StoredFile(destination);
        }
        catch(OperationCanceledException e) {
            // Cancellation deletes the partial copy before rethrowing; the finally block closes
            // both streams on every path, including after the return.
            if(destination.exists()) {
                if(!destination.delete())
                    throw new IOException("Error while deleting public file copy");
            }

            throw e;
        }
        finally {
            StreamUtils.closeQuietly(orig, dest);
        }
    }

    public void clearPublicDirectory(D location) throws IOException {
        final File directory = publicDirectory(location);

        // Nothing to do when no public copies were ever made.
        if(!directory.exists())
            return;

        if(!FileTrees.deleteRecursively(directory))
            throw new IOException("Unable to delete public copies directory");
    }

    public long getAvailableBytes() {
        // Measures the device data partition, not the configured roots: for example 1000 free
        // blocks of 4096 bytes give 4,096,000 bytes.
        final StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        final Long blocks = stat.getAvailableBlocksLong();
        final Long blockSize = stat.getBlockSizeLong();

        return blocks * blockSize;
    }
}
