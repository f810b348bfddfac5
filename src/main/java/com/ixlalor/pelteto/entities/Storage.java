/*
 * Holds storage figures as three longs, and two instances are equal only when all three match
 * exactly. A null or non-Storage argument fails the instanceof check and yields false.
 */
package com.ixlalor.pelteto.entities;

public class Storage {
    public long maxSpace;

    public long usedSpace;

    public long recycleBinSize;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Storage)) {
            return false;
        }
        Storage storage = (Storage) obj;
        return this.maxSpace == storage.maxSpace
                && this.usedSpace == storage.usedSpace
                && this.recycleBinSize == storage.recycleBinSize;
    }
}
