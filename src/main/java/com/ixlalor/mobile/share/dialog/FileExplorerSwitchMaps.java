package com.ixlalor.mobile.share.dialog;

import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerPageFragment;
import com.ixlalor.pelteto.rest.errors.ItemError;
import com.ixlalor.pelteto.rest.errors.NameError;

// Maps enum ordinals to the case indexes used by switch statements.
public final class FileExplorerSwitchMaps {
    /**
     * Arrays are indexed by ordinal and sized from values(), so adding constants cannot overflow
     * them. Constants left unmapped keep 0, which matches no case and falls to the default branch.
     */
    public static final int[] $SwitchMap$com$ixlalor$mobile$ui$documents$fileexplorer$page$FileExplorerPageFragment$ScrollState = new int[FileExplorerPageFragment.ScrollState.values().length];
    public static final int[] $SwitchMap$com$ixlalor$pelteto$rest$errors$NameError;
    public static final int[] $SwitchMap$com$ixlalor$pelteto$rest$errors$ItemError;

    static {
        $SwitchMap$com$ixlalor$mobile$ui$documents$fileexplorer$page$FileExplorerPageFragment$ScrollState[FileExplorerPageFragment.ScrollState.IDLE.ordinal()] = 1;
        $SwitchMap$com$ixlalor$mobile$ui$documents$fileexplorer$page$FileExplorerPageFragment$ScrollState[FileExplorerPageFragment.ScrollState.SCROLLING.ordinal()] = 2;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$NameError = new int[NameError.values().length];
        $SwitchMap$com$ixlalor$pelteto$rest$errors$NameError[NameError.FORBIDDEN_WORD.ordinal()] = 1;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$NameError[NameError.EMPTY.ordinal()] = 2;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$NameError[NameError.TOO_LONG.ordinal()] = 3;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$NameError[NameError.PERMISSION_DENIED.ordinal()] = 4;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ItemError = new int[ItemError.values().length];
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ItemError[ItemError.INCORRECT_NAME_POLICY.ordinal()] = 1;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ItemError[ItemError.NAME_ALREADY_EXISTS.ordinal()] = 2;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ItemError[ItemError.ACCESS_DENIED.ordinal()] = 3;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ItemError[ItemError.ITEM_IS_LOCKED.ordinal()] = 4;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ItemError[ItemError.NO_SPACE_LEFT.ordinal()] = 5;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ItemError[ItemError.FORBIDDEN_FILE_EXTENSION.ordinal()] = 6;
    }
}
