package com.ixlalor.mobile.base;

/**
 * Lifecycle contract for a presenter bound to a view of type V.
 */
public interface Presenter<V> {
    void init();

    void onStart();

    void onStop();

    void destroy();

    void attachView(V view);

    // Empty default bodies shared by the presenter interfaces.
    final class BaseViewDefaults {
        public static <V> void init(Presenter<? super V> presenter) {
        }

        public static <V> void onStop(Presenter<? super V> presenter) {
        }

        public static <V> void destroy(Presenter<? super V> presenter) {
        }
    }
}
