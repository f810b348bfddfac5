package com.ixlalor.mobile.data.common;

/**
 * Empty type tied to an entity type; repositories require query specs to extend it.
 */
public interface QuerySpec<E> {
}
