/*
 * Lists the kinds of item an entry can be, with UNKNOWN as the catch-all.
 */
package com.ixlalor.mobile.entities;

public enum FileType {
    FOLDER,

    PDF,
    TXT,
    DOC,
    PPT,
    XLS,

    SHEET,
    PRESENTATION,

    IMAGE,
    AUDIO,
    VIDEO,
    ZIP,

    EXE,
    PLAN,

    HTML,
    UNKNOWN,
}
