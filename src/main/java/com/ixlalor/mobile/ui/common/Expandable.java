/*
 * Two-method contract for expanding and collapsing something.
 */
package com.ixlalor.mobile.ui.common;

public interface Expandable {

    void expand();

    void collapse();

}
