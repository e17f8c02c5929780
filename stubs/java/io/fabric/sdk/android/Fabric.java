// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served): starts the given kits with the application context.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final Kit[] kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Fabric itself builds its singleton on the first call only; later calls return it
        // unchanged, whatever their context or kits.
        if (singleton == null || singleton.context != appContext) { // once a process (a new application is a new one)
            singleton = new Fabric(appContext, kits);
            for (Kit kit : kits) {
                kit.onStart(appContext);
            }
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        if (singleton != null) {
            for (Kit kit : singleton.kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }

    public Context getContext() {
        return context;
    }
}
