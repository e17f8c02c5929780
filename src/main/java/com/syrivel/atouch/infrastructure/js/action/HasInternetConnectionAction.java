package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;
import android.os.AsyncTask;

import com.syrivel.android.R;
import com.syrivel.android.core.service.template.WebViewJavascriptBridge;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Action that checks for the Internet connection.
 * <br/>Unlike the {@link HasNetworkConnectionAction}, this will really check if it is able to reach the address set in
 * {@code internet_check_address} (host:port) by using the Java Socket class: if the socket can be successfully open
 * to it, can get data.
 * <br/>Being this a Socket connection, it cannot be done on the main thread: to avoid blocking the UI the connection
 * will be tested in an <code>AsyncTask</code>.
 */
class HasInternetConnectionAction extends JSActionHandler {

    HasInternetConnectionAction(Context context) {
        super(context);
    }

    @Override
    public void handle(Object o, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        // Creating InternetCheck starts the task at once, because its constructor calls execute(),
        // so no reference needs to be kept here.
        new InternetCheck(getContext().getString(R.string.internet_check_address), new Consumer() {
            @Override
            public void accept(boolean internet) {
                // Runs on the main thread from onPostExecute, so the JS callback is answered
                // there.
                jsCallback.callback(internet);
            }
        });
    }

    /**
     * Attempts to make a socket connection to the checked address. If full internet is connected can reach it and
     * the socket can be opened.
     */
    static class InternetCheck extends AsyncTask<Void, Void, Boolean> {

        private Consumer mConsumer;
        private final String address;

        InternetCheck(String address, Consumer consumer) {
            mConsumer = consumer;
            this.address = address;
            // Every instance runs exactly once; an AsyncTask cannot be executed a second time.
            execute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Socket sock = new Socket();
                // The address must be "host:port" with a decimal port. lastIndexOf lets the host
                // part contain colons, e.g. "host:80" gives host "host" and port 80.
                int portSeparator = address.lastIndexOf(':');
                SocketAddress socketAddress = new InetSocketAddress(address.substring(0, portSeparator),
                        Integer.parseInt(address.substring(portSeparator + 1)));

                // 200 ms timeout. A timeout, refusal or unresolved host all throw IOException and
                // yield false.
                sock.connect(socketAddress, 200);
                sock.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean internet) {
            // Called on the main thread with the result of doInBackground.
            mConsumer.accept(internet);
        }
    }

    /**
     * Consumer idiom to get the result of the async task back on the main thread of the app.
     */
    public interface Consumer {
        void accept(boolean internet);
    }
}
