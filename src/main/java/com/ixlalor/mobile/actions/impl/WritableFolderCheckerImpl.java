/*
 * Gives the same answer as UnlockedFolderCheckerImpl, a writable and unlocked directory, but tests
 * writability first and isDir last, so the extension checks also run for files.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemPermissionChecker;
import com.ixlalor.mobile.entities.ItemExtensionKt;
import com.ixlalor.pelteto.entities.Item;

public final class WritableFolderCheckerImpl implements ItemPermissionChecker {
    @Override
    public boolean canEdit(Item item) {
        return ItemExtensionKt.isWritable(item)
                && !ItemExtensionKt.isLocked(item)
                && item.isDir;
    }
}
