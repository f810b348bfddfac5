/*
 * Checks a Workspace's type and version by exact string match, so "5.0" is not version 5.
 */
package com.ixlalor.mobile.util

import com.ixlalor.pelteto.entities.Workspace

fun Workspace.isExtranetV5(): Boolean {
    return type.equals("EXTRANET") && version.equals("5")
}

fun Workspace.isVersion4(): Boolean {
    return version.equals("4")
}

fun Workspace.isVersion5(): Boolean {
    return version.equals("5")
}
