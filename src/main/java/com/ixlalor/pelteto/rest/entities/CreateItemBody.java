/*
 * Request body for creating a file or a folder; the private constructor leaves the two factories
 * as the only way to set isDir.
 */
package com.ixlalor.pelteto.rest.entities;

public final class CreateItemBody {

    private final String path;
    private final String name;
    private final boolean isDir;

    /**
     * The fields are private and have no accessors, so their values are read only by reflection.
     */
    private CreateItemBody(String name, boolean isDir, String path) {
        this.path = path;
        this.name = name;
        this.isDir = isDir;
    }

    /**
     * Sets isDir to false; forFolder below differs only in passing true.
     */
    public static CreateItemBody forFile(String name, String path) {
        return new CreateItemBody(name, false, path);
    }

    public static CreateItemBody forFolder(String name, String path) {
        return new CreateItemBody(name, true, path);
    }
}
