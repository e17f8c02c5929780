package com.syrivel.atouch.infrastructure.android.application.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.squareup.otto.Bus;

/**
 * A base event bus to ensure all posted events reach every consumer...regardless of which thread they were posted from.
 * It is expected events posted using this bus come from multiple threads.
 */
public class BaseEventBus {

    /**
     * One process-wide Otto bus. With its default constructor, Otto rejects calls made off the
     * main thread, hence the main-looper hops below.
     */
    private static Bus eventBus = new Bus();

    /**
     * Used to run bus calls on the main thread when the caller is on another thread.
     */
    private final static Handler mHandler = new Handler(Looper.getMainLooper());
  private final static String EVENT_REGISTER_ERROR = "Event_register_Error";
    private String identifier = "";

    /**
     * All members are static, so the class is never instantiated.
     */
    private BaseEventBus() {
    }

    public static Bus getEventBusInstance() {
        return eventBus;
    }

    /**
     * On the main thread, delivery finishes before this returns. From other threads it is queued
     * and happens later.
     */
    public static void post(final Object event) {

        // There is a need to publish some of the received events on the Main UI Thread
        if(Looper.myLooper()==Looper.getMainLooper()){
            eventBus.post(event);
        }else{
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(event);
                }
            });
        }
    }

    /**
     * Bus exceptions are logged and swallowed, so lifecycle callbacks continue. Off the main
     * thread, registration is deferred and earlier posts are missed.
     */
    public static void register(final Object event){
        if(Looper.myLooper()==Looper.getMainLooper()){
            try {
                eventBus.register(event);
            }
            catch (Exception ignored){
                Log.e(EVENT_REGISTER_ERROR, "Register Event: " + event);

          }
        }else{
            mHandler.post(() -> {
                try {
                    eventBus.register(event);
                }catch (Exception ignored){
                    Log.e(EVENT_REGISTER_ERROR, "Register Event: " + event);

                }
            });
        }
    }

    /**
     * Exceptions, such as unregistering an object that is not registered, are logged rather than
     * rethrown.
     */
    public static void unregister(final Object event){
        if(Looper.myLooper()==Looper.getMainLooper()){
            try {
                eventBus.unregister(event);
            }
            catch (Exception ignored){
                Log.e(EVENT_REGISTER_ERROR, "UnRegister Event: " + event);

            }
        }else{
            mHandler.post(() -> {
                try {
                    eventBus.unregister(event);
                }catch (Exception ignored){
                    Log.e(EVENT_REGISTER_ERROR, "UnRegister Event: " + event);

                }
            });
        }
    }

    /**
     * Registers the subscriber now, then takes it off the bus while the view is detached from its window and puts it
     * back when the view is attached again.
     */
    public static void registerWhileAttached(View view, final Object subscriber) {
        // Registers immediately whatever the view's current attach state. The flag keeps register
        // and unregister calls paired.
        register(subscriber);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean registered = true;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!registered) {
                    register(subscriber);
                    registered = true;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (registered) {
                    unregister(subscriber);
                    registered = false;
                }
            }
        });
    }
}
