/*
 * Gives COLLABORATIVE case 1 and DROP_BOX case 2 for switches over SharingType; any other constant
 * reads 0.
 */
package com.ixlalor.mobile.util;

import com.ixlalor.pelteto.entities.SharingType;

// Ordinal lookup table used by switches over SharingType
public final class SharingTypeSwitchMap {
    /**
     * Indexed by ordinal() and filled once when the class is first used.
     */
    public static final int[] $SwitchMap$com$ixlalor$pelteto$entities$SharingType = new int[SharingType.values().length];

    static {
        $SwitchMap$com$ixlalor$pelteto$entities$SharingType[SharingType.COLLABORATIVE.ordinal()] = 1;
        $SwitchMap$com$ixlalor$pelteto$entities$SharingType[SharingType.DROP_BOX.ordinal()] = 2;
    }
}
