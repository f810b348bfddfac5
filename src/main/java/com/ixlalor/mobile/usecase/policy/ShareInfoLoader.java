package com.ixlalor.mobile.usecase.policy;

/**
 * Declares a callback-based loader that delivers three strings: sharing, drive and preview.
 */
public interface ShareInfoLoader {

    void load(ShareInfoCallback callback);

    interface ShareInfoCallback {

        void onShareInfo(String sharing, String drive, String preview);
    }
}
