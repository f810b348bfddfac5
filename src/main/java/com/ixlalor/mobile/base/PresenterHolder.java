/*
 * Exposes the presenter a component owns, typed as any Presenter subtype.
 */
package com.ixlalor.mobile.base;

public interface PresenterHolder<T extends Presenter<?>> {
    T getPresenter();
}
