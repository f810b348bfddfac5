package com.ixlalor.mobile.util;

import com.ixlalor.pelteto.rest.errors.ErrorCode;

// Ordinal lookup table used by switches over ErrorCode
public final class ShareErrorSwitchMap {
    /**
     * Maps 21 error codes to labels 1 through 21. Any other code reads 0 and takes the switch's
     * default branch.
     */
    public static final int[] $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode = new int[ErrorCode.values().length];

    static {
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.TOO_SHORT.ordinal()] = 1;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.TOO_LONG.ordinal()] = 2;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.INCORRECT_NAME_POLICY.ordinal()] = 3;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.NAME_ALREADY_EXISTS.ordinal()] = 4;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.NOT_ENOUGH_DIGITS.ordinal()] = 5;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.NOT_ENOUGH_LETTERS.ordinal()] = 6;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.NOT_ENOUGH_LETTERS_LOWER.ordinal()] = 7;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.NOT_ENOUGH_LETTERS_UPPER.ordinal()] = 8;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.NOT_ENOUGH_SPECIAL_CHARS.ordinal()] = 9;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.FORBIDDEN_WORD.ordinal()] = 10;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.ALREADY_USED.ordinal()] = 11;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.OLD_PASSWORD_MISMATCH.ordinal()] = 12;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.CONTAINS_LOGIN.ordinal()] = 13;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.INVALID_VALUE.ordinal()] = 14;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.GENERATED_PASSWORD.ordinal()] = 15;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.EMPTY.ordinal()] = 16;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.INVALID_CHARACTERS.ordinal()] = 17;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.NOT_ENOUGH_SPACE_LEFT.ordinal()] = 18;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.PERMISSION_DENIED.ordinal()] = 19;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.INACTIVE.ordinal()] = 20;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[ErrorCode.UNKNOWN.ordinal()] = 21;
    }
}
