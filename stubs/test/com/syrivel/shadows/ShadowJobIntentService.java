// Stand-in for the device's job scheduler running a JobIntentService's work, which Robolectric only records: the
// service is created on the main thread and its works are handled one after the other on one background thread.
package com.syrivel.shadows;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = JobIntentService.class, isInAndroidSdk = false)
public class ShadowJobIntentService {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Set<Object> PENDING = ConcurrentHashMap.newKeySet();

    @Implementation
    public static void enqueueWork(Context context, ComponentName component, int jobId, final Intent intent) {
        final Object work = new Object();
        PENDING.add(work);
        final String name = component.getClassName();
        new Handler(Looper.getMainLooper()).post(() -> {
            final Service service;
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                PENDING.remove(work);
                throw new IllegalArgumentException(e);
            }
            WORKER.execute(() -> {
                try {
                    ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class, intent));
                } finally {
                    PENDING.remove(work);
                }
            });
        });
    }

    /** True while some work is queued or running. */
    public static boolean isBusy() {
        return !PENDING.isEmpty();
    }

    /** A new test is a new process: works left by the last one (their main-thread posts are gone) are forgotten. */
    @Resetter
    public static void reset() {
        PENDING.clear();
    }
}
