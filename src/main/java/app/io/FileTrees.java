package app.io;

import java.io.File;

/**
 * Helpers working on whole directory trees.
 */
public final class FileTrees {

    private FileTrees() {
    }

    /**
     * Deletes the file or the directory with everything under it; true when nothing is left.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Sum of the lengths of all files under the directory.
     */
    public static long directorySize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += directorySize(child);
            }
        }
        return size;
    }
}
