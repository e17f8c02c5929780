package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;
import android.os.AsyncTask;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Action that checks for the Internet connection.
 * <br/>Unlike the {@link HasNetworkConnectionAction}, this will really check if it is able to reach Google DNS at
 * 8.8.8.8 by using the Java Socket class: if the socket can be successfully open to the dns, can get data.
 * <br/>Being this a Socket connection, it cannot be done on the main thread: to avoid blocking the UI the connection
 * will be tested in an <code>AsyncTask</code>.
 */
class HasInternetConnectionAction extends JSActionHandler {

    HasInternetConnectionAction(Context context) {
        super(context);
    }

    @Override
    public void handle(Object o, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        new InternetCheck(new Consumer() {
            @Override
            public void accept(boolean internet) {
                jsCallback.callback(internet);
            }
        });
    }

    /**
     * Attempts to make a socket connection on port 53 to Google DNS. If full internet is connected can reach it and
     * the socket can be opened.
     */
    static class InternetCheck extends AsyncTask<Void, Void, Boolean> {

        private Consumer mConsumer;

        InternetCheck(Consumer consumer) {
            mConsumer = consumer;
            execute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Socket sock = new Socket();
                SocketAddress socketAddress = new InetSocketAddress("8.8.8.8", 53);

                sock.connect(socketAddress, 200);
                sock.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean internet) {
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
