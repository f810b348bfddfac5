/*
 * Reports true only for an item that is a directory, writable and not locked, and because isDir is
 * checked first the extension checks run only for directories.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemShareChecker;
import com.ixlalor.mobile.entities.ItemExtensionKt;
import com.ixlalor.pelteto.entities.Item;

public final class UnlockedFolderCheckerImpl implements ItemShareChecker {
    @Override
    public boolean isShared(Item item) {
        return item.isDir
                && ItemExtensionKt.isWritable(item)
                && !ItemExtensionKt.isLocked(item);
    }
}
