package com.syrivel.infrastructure.android.view.utils;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The one {@link WebChromeClient} of a {@link BaseWebView}: hands each event to every client added, in order. An event
 * a client handles (returns true for) goes no further.
 */
public class WebChromeClientDelegator extends WebChromeClient {

    private final List<WebChromeClient> clients = new ArrayList<WebChromeClient>();

    public void addClient(WebChromeClient client) {
        if (client != null && !clients.contains(client)) {
            clients.add(client);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        for (WebChromeClient client : clients) {
            client.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        for (WebChromeClient client : clients) {
            client.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        for (WebChromeClient client : clients) {
            if (client.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        for (WebChromeClient client : clients) {
            if (client.onConsoleMessage(consoleMessage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        for (WebChromeClient client : clients) {
            if (client.onJsAlert(view, url, message, result)) {
                return true;
            }
        }
        return false;
    }
}
