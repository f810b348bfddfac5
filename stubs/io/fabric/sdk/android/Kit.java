// Stand-in for the crash-reporting SDK's Kit (io.fabric.sdk.android.Kit): a feature started through e.a.a.a.c_2.a.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit<Result> {
    private Context context;

    public void attach(Context context) {
        this.context = context;
    }
}
