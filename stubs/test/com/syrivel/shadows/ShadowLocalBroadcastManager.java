// Stand-in for a new app process's LocalBroadcastManager: its instance is kept in a static field, so a test's app
// would get the one made for an earlier test's app (its context and receivers); a new application gets a new one.
package com.syrivel.shadows;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = LocalBroadcastManager.class, isInAndroidSdk = false)
public class ShadowLocalBroadcastManager {

    @Implementation
    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (ReflectionHelpers.getStaticField(LocalBroadcastManager.class, "mLock")) {
            LocalBroadcastManager instance = ReflectionHelpers.getStaticField(LocalBroadcastManager.class, "mInstance");
            // Unlike the library, which keeps its first instance, this one is replaced when the
            // application context differs.
            if (instance == null || ReflectionHelpers.getField(instance, "mAppContext") != context.getApplicationContext()) {
                instance = ReflectionHelpers.callConstructor(LocalBroadcastManager.class,
                        ClassParameter.from(Context.class, context.getApplicationContext()));
                ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", instance);
            }
            return instance;
        }
    }
}
