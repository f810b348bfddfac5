/*
 * Declares an empty marker interface with no methods.
 */
package com.ixlalor.mobile.data.common;

public interface DataMarker {
}
