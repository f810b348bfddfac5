/*
 * Defines what a presenter for view type V must do: init and attachView have to be implemented,
 * while onStart, onStop and destroy default to doing nothing, so implementers override only the
 * lifecycle steps they need. Every static method in BaseViewDefaults has an empty body, so the
 * helper classes that forward to it leave the presenter unchanged.
 */
package com.ixlalor.mobile.base;

public interface Presenter<V> {
    void init();

    default void onStart() {
    }

    default void onStop() {
    }

    default void destroy() {
    }

    /**
     * The interface keeps no reference to the view, so holding one is up to the implementation.
     */
    void attachView(V view);

    // Empty default bodies shared by the presenter interfaces.
    final class BaseViewDefaults {
        /**
         * V is inferred from the argument, so any Presenter is accepted, and it is never used.
         */
        public static <V> void init(Presenter<? super V> presenter) {
        }

        public static <V> void onStop(Presenter<? super V> presenter) {
        }

        public static <V> void onStart(Presenter<? super V> presenter) {
        }

        public static <V> void start(Presenter<? super V> presenter) {
        }

        public static <V> void stop(Presenter<? super V> presenter) {
        }

        public static <V> void destroy(Presenter<? super V> presenter) {
        }

        // Further empty lifecycle bodies, called by the helper classes of the presenter interfaces.
        public static <V> void attachView(Presenter<? super V> presenter) {
        }

        public static <V> void detachView(Presenter<? super V> presenter) {
        }

        public static <V> void bindView(Presenter<? super V> presenter) {
        }

        public static <V> void unbindView(Presenter<? super V> presenter) {
        }

        public static <V> void initView(Presenter<? super V> presenter) {
        }

        public static <V> void destroyView(Presenter<? super V> presenter) {
        }
    }
}
