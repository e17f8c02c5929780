// Stand-in for AeroGear Android Push 2.x (GCM era, not served): creates registrar configurations, keeps the
// registrars by name, and hands each received message to the registered handlers (or the default one).
package org.jboss.aerogear.android.unifiedpush;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RegistrarManager {
    private static final Map<String, PushRegistrar> registrars = new HashMap<String, PushRegistrar>();
    private static final List<MessageHandler> mainThreadHandlers = new ArrayList<MessageHandler>();
    private static final List<MessageHandler> backgroundThreadHandlers = new ArrayList<MessageHandler>();

    private RegistrarManager() {
    }

    public static <CONFIGURATION extends PushConfiguration<CONFIGURATION>> CONFIGURATION config(String name, Class<CONFIGURATION> type) {
        try {
            CONFIGURATION configuration = type.newInstance();
            configuration.setName(name);
            return configuration;
        } catch (Exception e) {
            throw new IllegalArgumentException("Unable to create the configuration " + type.getName(), e);
        }
    }

    static synchronized void putRegistrar(String name, PushRegistrar registrar) {
        registrars.put(name, registrar);
    }

    public static synchronized PushRegistrar getRegistrar(String name) {
        return registrars.get(name);
    }

    public static synchronized void registerMainThreadHandler(MessageHandler handler) {
        mainThreadHandlers.add(handler);
    }

    public static synchronized void unregisterMainThreadHandler(MessageHandler handler) {
        mainThreadHandlers.remove(handler);
    }

    public static synchronized void registerBackgroundThreadHandler(MessageHandler handler) {
        backgroundThreadHandlers.add(handler);
    }

    public static synchronized void unregisterBackgroundThreadHandler(MessageHandler handler) {
        backgroundThreadHandlers.remove(handler);
    }

    /**
     * Delivers a message: to the registered handlers if any, else to the default handler (the one the
     * message receiver's manifest meta-data names).
     */
    public static void notifyHandlers(final Context context, final Bundle message, final MessageHandler defaultHandler) {
        final List<MessageHandler> main;
        final List<MessageHandler> background;
        synchronized (RegistrarManager.class) {
            main = new ArrayList<MessageHandler>(mainThreadHandlers);
            background = new ArrayList<MessageHandler>(backgroundThreadHandlers);
        }
        if (main.isEmpty() && background.isEmpty()) {
            if (defaultHandler != null) {
                defaultHandler.onMessage(context, message);
            }
            return;
        }
        for (final MessageHandler handler : background) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.onMessage(context, message);
                }
            }).start();
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (final MessageHandler handler : main) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onMessage(context, message);
                }
            });
        }
    }
}
