/*
 * Distinguishes the two login modes, workspace or server.
 */
package com.ixlalor.mobile.ui.login;

public enum LoginType {
    WORKSPACE, SERVER
}
