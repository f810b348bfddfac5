/*
 * Lists the operations that can be performed on an item.
 */
package com.ixlalor.mobile.entities;

public enum ItemAction {
    LOCK,
    UNLOCK,
    RENAME,
    SHARE_BY_LINK,
    MOVE,
    OPEN_WITH,
    SYNCHRONIZE,
    DESYNCHRONIZE,
    DOWNLOAD,
    DELETE,
    ADD_FAVORITE,
    REMOVE_FAVORITE
}
