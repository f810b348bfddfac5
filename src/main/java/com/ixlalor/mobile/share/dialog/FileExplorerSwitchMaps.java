/*
 * Holds three lookup tables that turn enum ordinals into small 1-based case numbers, one table
 * each for the file explorer page scroll state, field error codes and API error codes. A switch
 * over one of these enums indexes the matching array with value.ordinal() and switches on the int
 * it finds. Because the case number is tied to the constant and not to its position, the switch
 * stays correct even if the enum's constants are reordered.
 */
package com.ixlalor.mobile.share.dialog;

import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerPageFragment;
import com.ixlalor.pelteto.rest.errors.ApiErrorCode;
import com.ixlalor.pelteto.rest.errors.FieldErrorCode;

// Maps enum ordinals to the case indexes used by switch statements.
public final class FileExplorerSwitchMaps {
    /**
     * Sized by values().length so every constant has a slot; constants not assigned below keep the
     * default 0, which matches none of the cases.
     */
    public static final int[] $SwitchMap$com$ixlalor$mobile$ui$documents$fileexplorer$page$FileExplorerPageFragment$ScrollState = new int[FileExplorerPageFragment.ScrollState.values().length];
    public static final int[] $SwitchMap$com$ixlalor$pelteto$rest$errors$FieldErrorCode;
    public static final int[] $SwitchMap$com$ixlalor$pelteto$rest$errors$ApiErrorCode;

    static {
        $SwitchMap$com$ixlalor$mobile$ui$documents$fileexplorer$page$FileExplorerPageFragment$ScrollState[FileExplorerPageFragment.ScrollState.IDLE.ordinal()] = 1;
        $SwitchMap$com$ixlalor$mobile$ui$documents$fileexplorer$page$FileExplorerPageFragment$ScrollState[FileExplorerPageFragment.ScrollState.SCROLLING.ordinal()] = 2;
        // Example: FORBIDDEN_WORD maps to 1 whatever its ordinal is, so a switch that reads this
        // array at code.ordinal() takes case 1.
        $SwitchMap$com$ixlalor$pelteto$rest$errors$FieldErrorCode = new int[FieldErrorCode.values().length];
        $SwitchMap$com$ixlalor$pelteto$rest$errors$FieldErrorCode[FieldErrorCode.FORBIDDEN_WORD.ordinal()] = 1;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$FieldErrorCode[FieldErrorCode.EMPTY.ordinal()] = 2;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$FieldErrorCode[FieldErrorCode.TOO_LONG.ordinal()] = 3;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$FieldErrorCode[FieldErrorCode.PERMISSION_DENIED.ordinal()] = 4;
        // Six ApiErrorCode constants get cases 1 to 6; any other code reads 0 and matches none of
        // them.
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ApiErrorCode = new int[ApiErrorCode.values().length];
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ApiErrorCode[ApiErrorCode.INCORRECT_NAME_POLICY.ordinal()] = 1;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ApiErrorCode[ApiErrorCode.NAME_ALREADY_EXISTS.ordinal()] = 2;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ApiErrorCode[ApiErrorCode.ACCESS_DENIED.ordinal()] = 3;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ApiErrorCode[ApiErrorCode.ITEM_IS_LOCKED.ordinal()] = 4;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ApiErrorCode[ApiErrorCode.NO_SPACE_LEFT.ordinal()] = 5;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ApiErrorCode[ApiErrorCode.FORBIDDEN_FILE_EXTENSION.ordinal()] = 6;
    }
}
