// Stand-in for AeroGear Android Push 2.x (GCM era, not served): registers the device on the Unified Push server.
package org.jboss.aerogear.android.unifiedpush;

import android.content.Context;

import org.jboss.aerogear.android.core.Callback;

public interface PushRegistrar {
    void register(Context context, Callback<Void> callback);

    void unregister(Context context, Callback<Void> callback);
}
