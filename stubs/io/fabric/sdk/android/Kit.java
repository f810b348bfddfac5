// Stand-in for Fabric's io.fabric.sdk.android.Kit: a feature started through Fabric.with.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit<Result> {
    private Context context;

    void attach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
