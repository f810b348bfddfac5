/*
 * Single-method contract for anything that can be refreshed on request.
 */
package com.ixlalor.mobile.ui.common;

public interface Refreshable {

    void refresh();

}
