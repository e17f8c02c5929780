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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = JobIntentService.class, isInAndroidSdk = false)
public class ShadowJobIntentService {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Map<Object, Long> QUEUED = new ConcurrentHashMap<>();
    private static final AtomicInteger RUNNING = new AtomicInteger();

    @Implementation
    public static void enqueueWork(Context context, ComponentName component, int jobId, final Intent work) {
        // jobId is ignored; the real class rejects a different id for the same component.
        final Object item = new Object();
        QUEUED.put(item, System.currentTimeMillis());
        final String name = component.getClassName();
        new Handler(Looper.getMainLooper()).post(() -> {
            QUEUED.remove(item);
            final Service service;
            try {
                // Every work gets a newly created service that is never destroyed, unlike
                // JobIntentService, which reuses one and stops it once idle.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), work).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            RUNNING.incrementAndGet();
            WORKER.execute(() -> {
                try {
                    ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class, work));
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    /** A new process: the work queued on the last one's main looper is gone with it. */
    @Resetter
    public static void reset() {
        QUEUED.clear();
    }

    /**
     * True while some work runs, or was queued in the last 2 s and not yet started (a work queued by a thread of an
     * earlier test, after its main looper was gone, never starts).
     */
    public static boolean isBusy() {
        long now = System.currentTimeMillis();
        for (long queuedAt : QUEUED.values()) {
            if (now - queuedAt < 2000) return true;
        }
        return RUNNING.get() > 0;
    }
}
