package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;

/**
 * Simply checks if we have network connection, either Wifi or LTE.
 * It is not able to determine if the connection actually provide full access to the Internet, as that check cannot be
 * performed on the main thread
 */
class HasNetworkConnectionAction extends JSActionHandler {

    HasNetworkConnectionAction(Context context) {
        super(context);
    }

    @Override
    public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // Answers synchronously, since it only asks the system for the current network state.
        boolean connected = isNetworkConnectionAvailable();
        callback.callback(connected);
    }

    /**
     * Check if there is any connectivity
     *
     * @return true if the active network is connected or connecting
     */
    private boolean isNetworkConnectionAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service, the answer is no connection.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Null when there is no active network, e.g. with everything switched off.
        if (info == null) {
            return false;
        }
        NetworkInfo.State network = info.getState();
        // CONNECTING also counts, so true can be returned before data can actually flow.
        return (network == NetworkInfo.State.CONNECTED ||
                network == NetworkInfo.State.CONNECTING);
    }

}
