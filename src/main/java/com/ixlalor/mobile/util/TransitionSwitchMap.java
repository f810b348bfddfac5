/*
 * Holds two ordinal-indexed tables that map Transition constants to switch case numbers; the
 * static block fills both on first use.
 */
package com.ixlalor.mobile.util;

// Ordinal lookup tables used by switches over Transition
public final class TransitionSwitchMap {
    /**
     * All six constants are numbered here, with NONE last at 6.
     */
    public static final int[] $SwitchMap$com$ixlalor$mobile$util$Transition = new int[Transition.values().length];
    public static final int[] $SwitchMap$com$ixlalor$mobile$util$Transition$;

    static {
        $SwitchMap$com$ixlalor$mobile$util$Transition[Transition.FADE_IN_FADE_OUT.ordinal()] = 1;
        $SwitchMap$com$ixlalor$mobile$util$Transition[Transition.SLIDE_UP.ordinal()] = 2;
        $SwitchMap$com$ixlalor$mobile$util$Transition[Transition.SLIDE_UP_SLIDE_DOWN.ordinal()] = 3;
        $SwitchMap$com$ixlalor$mobile$util$Transition[Transition.SLIDE_FROM_RIGHT.ordinal()] = 4;
        $SwitchMap$com$ixlalor$mobile$util$Transition[Transition.SLIDE_ONLY_WHEN_POP.ordinal()] = 5;
        $SwitchMap$com$ixlalor$mobile$util$Transition[Transition.NONE.ordinal()] = 6;
        // Numbering differs from the first table: SLIDE_FROM_RIGHT is 2 here but 4 there.
        // SLIDE_ONLY_WHEN_POP is unassigned, so it reads 0 and reaches a switch's default branch.
        $SwitchMap$com$ixlalor$mobile$util$Transition$ = new int[Transition.values().length];
        $SwitchMap$com$ixlalor$mobile$util$Transition$[Transition.FADE_IN_FADE_OUT.ordinal()] = 1;
        $SwitchMap$com$ixlalor$mobile$util$Transition$[Transition.SLIDE_FROM_RIGHT.ordinal()] = 2;
        $SwitchMap$com$ixlalor$mobile$util$Transition$[Transition.SLIDE_UP.ordinal()] = 3;
        $SwitchMap$com$ixlalor$mobile$util$Transition$[Transition.SLIDE_UP_SLIDE_DOWN.ordinal()] = 4;
        $SwitchMap$com$ixlalor$mobile$util$Transition$[Transition.NONE.ordinal()] = 5;
    }
}
