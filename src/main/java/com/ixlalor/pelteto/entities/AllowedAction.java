/*
 * Names seven actions as plain enum constants with no behavior.
 */
package com.ixlalor.pelteto.entities;

public enum AllowedAction {
    EDIT_ACCOUNT,
    VIEW_CONTACTS,
    CREATE_CONTACTS,
    VIEW_GROUPS,
    CREATE_GROUPS,
    VIEW_COLLABORATIVE_SHARINGS,
    VIEW_TRACKING
}
