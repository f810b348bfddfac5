/*
 * Two-method contract for showing and hiding something.
 */
package com.ixlalor.mobile.ui.common;

public interface Displayable {

    void show();

    void hide();

}
