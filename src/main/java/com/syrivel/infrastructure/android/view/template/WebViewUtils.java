/*
 * Runs a JavaScript string in a WebView, choosing the call by API level. Before KitKat (API 19) it
 * loads a javascript: URL. From API 19 it uses evaluateJavascript, which exists only from that
 * level, with a callback that ignores the result.
 */
package com.syrivel.infrastructure.android.view.template;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class WebViewUtils {

    public static void injectJS(WebView view, String script) {
        if (Build.VERSION.SDK_INT < 19) {
            loadJSBeforeKitkat(view, script);
        } else {
            loadJSKitkatAndNewer(view, script);
        }
    }

    private static void loadJSBeforeKitkat(WebView webView, String script) {
        webView.loadUrl("javascript:" + script);
    }

    @TargetApi(19)
    private static void loadJSKitkatAndNewer(WebView view, String script) {
        view.evaluateJavascript(script,
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        //this is executed when js script execution is finished
                    }
                });
    }
}
