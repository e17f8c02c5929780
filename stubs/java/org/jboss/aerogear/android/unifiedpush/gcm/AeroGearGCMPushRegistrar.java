// Stand-in for AeroGear Android Push 2.x (GCM era, not served). No GCM here: the device token is a random id kept in
// the app's preferences. register() posts the device (token, alias, categories) to the Unified Push server's
// registry with the variant id/secret as basic auth, as the real one; sendMetrics() reports an opened message.
package org.jboss.aerogear.android.unifiedpush.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.jboss.aerogear.android.core.Callback;
import org.jboss.aerogear.android.unifiedpush.PushRegistrar;
import org.jboss.aerogear.android.unifiedpush.metrics.UnifiedPushMetricsMessage;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class AeroGearGCMPushRegistrar implements PushRegistrar {
    private static final String REGISTRAR_PATH = "rest/registry/device";
    private static final String METRICS_PATH = "rest/registry/device/pushMessage/";
    private static final String PREFERENCES = "aerogear-push-registrar";
    private static final String TOKEN_KEY = "deviceToken";

    private final AeroGearGCMPushConfiguration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    AeroGearGCMPushRegistrar(AeroGearGCMPushConfiguration config) {
        this.config = config;
    }

    @Override
    public void register(final Context context, final Callback<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject device = new JSONObject();
                    // Sender ids are never read; AeroGear asks GCM for the token with them.
                    device.put("deviceToken", deviceToken(context));
                    device.put("deviceType", "ANDROID");
                    device.put("operatingSystem", "android");
                    device.put("osVersion", Build.VERSION.RELEASE);
                    if (config.getAlias() != null) {
                        device.put("alias", config.getAlias());
                    }
                    device.put("categories", new JSONArray(config.getCategories()));
                    send("POST", REGISTRAR_PATH, device.toString(), null);
                    succeed(callback, null);
                } catch (Exception e) {
                    fail(callback, e);
                }
            }
        }).start();
    }

    @Override
    public void unregister(final Context context, final Callback<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    send("DELETE", REGISTRAR_PATH + "/" + deviceToken(context), null, null);
                    succeed(callback, null);
                } catch (Exception e) {
                    fail(callback, e);
                }
            }
        }).start();
    }

    public void sendMetrics(final UnifiedPushMetricsMessage metricsMessage, final Callback<UnifiedPushMetricsMessage> callback) {
        if (metricsMessage.getMessageId() == null) {
            fail(callback, new IllegalStateException("Message id is missing"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    send("PUT", METRICS_PATH + metricsMessage.getMessageId(), null, metricsMessage.getMessageId());
                    metricsMessage.setSent(true);
                    succeed(callback, metricsMessage);
                } catch (Exception e) {
                    fail(callback, e);
                }
            }
        }).start();
    }

    private static synchronized String deviceToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(TOKEN_KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TOKEN_KEY, token).commit();
        }
        return token;
    }

    private void send(String method, String path, String json, String pushMessageId) throws IOException {
        String base = config.getPushServerURI().toString();
        URL url = new URL(base.endsWith("/") ? base + path : base + "/" + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            String credentials = config.getVariantID() + ":" + config.getSecret();
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
            connection.setRequestProperty("Accept", "application/json");
            if (pushMessageId != null) {
                connection.setRequestProperty("aerogear-push-id", pushMessageId);
            }
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(json.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException(method + " " + url + " answered " + status);
            }
        } finally {
            connection.disconnect();
        }
    }

    private <T> void succeed(final Callback<T> callback, final T data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    private <T> void fail(final Callback<T> callback, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }
}
