/*
 * Holds ordinal-indexed int tables that turn FileType and SharingType constants into small case
 * numbers for switch statements. Each table is sized by values().length, and the static block
 * fills it once when the class is first used. Constants that are not assigned keep Java's default
 * 0, which matches no case and falls to a switch's default branch. Two FileType tables hold
 * identical numbering, while the third marks only FOLDER.
 */
package com.ixlalor.mobile.util;

import com.ixlalor.mobile.entities.FileType;
import com.ixlalor.pelteto.entities.SharingType;

// Ordinal lookup tables used by switches over FileType and SharingType
public final class FileTypeSwitchMap {
    /**
     * Example: FileType.PDF.ordinal() indexes the entry set to 2, so a switch reading it runs its
     * case 2 whatever position PDF holds in the enum.
     */
    public static final int[] $SwitchMap$com$ixlalor$mobile$entities$FileType = new int[FileType.values().length];
    /**
     * Declared without an initializer; the static block assigns it before any read through this
     * class.
     */
    public static final int[] $SwitchMap$com$ixlalor$mobile$entities$FileType$;
    public static final int[] $SwitchMap$com$ixlalor$pelteto$entities$SharingType;
    public static final int[] $SwitchMap$com$ixlalor$mobile$entities$FileType$$;

    static {
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.FOLDER.ordinal()] = 1;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.PDF.ordinal()] = 2;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.TXT.ordinal()] = 3;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.DOC.ordinal()] = 4;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.PPT.ordinal()] = 5;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.XLS.ordinal()] = 6;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.SHEET.ordinal()] = 7;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.PRESENTATION.ordinal()] = 8;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.IMAGE.ordinal()] = 9;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.AUDIO.ordinal()] = 10;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.VIDEO.ordinal()] = 11;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.ZIP.ordinal()] = 12;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.EXE.ordinal()] = 13;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.PLAN.ordinal()] = 14;
        $SwitchMap$com$ixlalor$mobile$entities$FileType[FileType.HTML.ordinal()] = 15;
        // Same fifteen constants and numbers as the first table; any other FileType constant reads
        // 0.
        $SwitchMap$com$ixlalor$mobile$entities$FileType$ = new int[FileType.values().length];
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.FOLDER.ordinal()] = 1;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.PDF.ordinal()] = 2;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.TXT.ordinal()] = 3;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.DOC.ordinal()] = 4;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.PPT.ordinal()] = 5;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.XLS.ordinal()] = 6;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.SHEET.ordinal()] = 7;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.PRESENTATION.ordinal()] = 8;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.IMAGE.ordinal()] = 9;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.AUDIO.ordinal()] = 10;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.VIDEO.ordinal()] = 11;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.ZIP.ordinal()] = 12;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.EXE.ordinal()] = 13;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.PLAN.ordinal()] = 14;
        $SwitchMap$com$ixlalor$mobile$entities$FileType$[FileType.HTML.ordinal()] = 15;
        // COLLABORATIVE reads 1 and DROP_BOX reads 2, the same numbering as SharingTypeSwitchMap.
        $SwitchMap$com$ixlalor$pelteto$entities$SharingType = new int[SharingType.values().length];
        $SwitchMap$com$ixlalor$pelteto$entities$SharingType[SharingType.COLLABORATIVE.ordinal()] = 1;
        $SwitchMap$com$ixlalor$pelteto$entities$SharingType[SharingType.DROP_BOX.ordinal()] = 2;
        // Only FOLDER reads 1, so a switch over this table separates folders from every other
        // type, which all read 0.
        $SwitchMap$com$ixlalor$mobile$entities$FileType$$ = new int[FileType.values().length];
        $SwitchMap$com$ixlalor$mobile$entities$FileType$$[FileType.FOLDER.ordinal()] = 1;
    }
}
