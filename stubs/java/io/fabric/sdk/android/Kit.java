// Stand-in for Fabric's io.fabric.sdk.android.Kit (Crashlytics/Fabric is not served by any registry).
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    private Context context;

    protected void onStart(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
