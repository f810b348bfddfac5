/*
 * Assigns case numbers 1 to 21 to FieldErrorCode constants so that switches can branch on field
 * errors by number rather than by enum position. The table is indexed by ordinal(), sized by
 * values().length, and filled by the static block the first time the class is used. Any
 * FieldErrorCode constant not assigned here reads 0, which matches no case and lands in a switch's
 * default branch.
 */
package com.ixlalor.mobile.util;

import com.ixlalor.pelteto.rest.errors.FieldErrorCode;

// Ordinal lookup table used by switches over ErrorCode
public final class ShareErrorSwitchMap {
    /**
     * Example: FieldErrorCode.TOO_SHORT.ordinal() finds the slot holding 1, and UNKNOWN finds the
     * slot holding 21, whatever order the enum declares them in.
     */
    public static final int[] $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode = new int[FieldErrorCode.values().length];

    static {
        // The numbers follow the order of these assignments, not the enum's order; inserting a
        // line here shifts every later number, and every switch that reads them would have to
        // change to match.
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.TOO_SHORT.ordinal()] = 1;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.TOO_LONG.ordinal()] = 2;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.INCORRECT_NAME_POLICY.ordinal()] = 3;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.NAME_ALREADY_EXISTS.ordinal()] = 4;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.NOT_ENOUGH_DIGITS.ordinal()] = 5;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.NOT_ENOUGH_LETTERS.ordinal()] = 6;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.NOT_ENOUGH_LETTERS_LOWER.ordinal()] = 7;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.NOT_ENOUGH_LETTERS_UPPER.ordinal()] = 8;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.NOT_ENOUGH_SPECIAL_CHARS.ordinal()] = 9;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.FORBIDDEN_WORD.ordinal()] = 10;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.ALREADY_USED.ordinal()] = 11;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.OLD_PASSWORD_MISMATCH.ordinal()] = 12;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.CONTAINS_LOGIN.ordinal()] = 13;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.INVALID_VALUE.ordinal()] = 14;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.GENERATED_PASSWORD.ordinal()] = 15;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.EMPTY.ordinal()] = 16;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.INVALID_CHARACTERS.ordinal()] = 17;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.NOT_ENOUGH_SPACE_LEFT.ordinal()] = 18;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.PERMISSION_DENIED.ordinal()] = 19;
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.INACTIVE.ordinal()] = 20;
        // UNKNOWN has its own case, so a switch can handle it apart from unassigned constants,
        // which read 0.
        $SwitchMap$com$ixlalor$pelteto$rest$errors$ErrorCode[FieldErrorCode.UNKNOWN.ordinal()] = 21;
    }
}
