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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = JobIntentService.class, isInAndroidSdk = false)
public class ShadowJobIntentService {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final AtomicInteger PENDING = new AtomicInteger();

    @Implementation
    public static void enqueueWork(Context context, ComponentName component, int jobId, final Intent work) {
        PENDING.incrementAndGet();
        final String name = component.getClassName();
        new Handler(Looper.getMainLooper()).post(() -> {
            final Service service;
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), work).create().get();
            } catch (ClassNotFoundException e) {
                PENDING.decrementAndGet();
                throw new IllegalArgumentException(e);
            }
            WORKER.execute(() -> {
                try {
                    ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class, work));
                } finally {
                    PENDING.decrementAndGet();
                }
            });
        });
    }

    /** True while some work is queued or running. */
    public static boolean isBusy() {
        return PENDING.get() > 0;
    }
}
