/*
 * Declares an empty generic type that repositories accept as their filter argument.
 */
package com.ixlalor.mobile.data.common;

public interface FilterSpec<E> {
}
