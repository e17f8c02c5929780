package com.syrivel.infrastructure.android.view.utils;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;

/**
 * Exposed to pages as window.JavaScriptLogger. Its log method runs on a WebView background thread,
 * not the UI thread.
 */
public class JavaScriptLogger {

    /**
     * Logs the page URL with a message when a web page is considered empty.
     * Find more at {@link JavaScriptLogger#runJSLogger(WebView, String)} documentation.<p>
     *     <strong>Empty web page:</strong> The body and the head elements are empty
     * </p>
     */
    private static final String DEFAULT_JS_LOG =
        "javascript:{" +
        "   if (document.body.innerHTML==='' && document.head.innerHTML==='') {" +
        "       window.JavaScriptLogger.log(window.location.href, '%s');" +
        "   }" +
        "}";

    /**
     * Interface used to callback JavaScript error messages to the web activity to display to the user.
     */
    public interface IJavaScriptLogger {
        /**
         * Callback used when a JavaScript logs an error.
         *
         * @param url the current URL the error was thrown from,
         * @param errorMessage the error message.
         */
        void jsLog(String url, String errorMessage);
    }

    private final IJavaScriptLogger callback;

    private JavaScriptLogger(IJavaScriptLogger callback) {
        this.callback = callback;
    }

    /**
     * Add JavaScript listener to the webpage.
     *
     * @param webView the web page to listen for JavaScript errors on
     * @param callback to forward JavaScript error to the given web activity for display
     */
    public static void addLoggerToWebView(WebView webView, IJavaScriptLogger callback) {
        if (webView != null) {
            // The name must match window.JavaScriptLogger in DEFAULT_JS_LOG. Once added, any page
            // loaded in this view can call log.
            webView.addJavascriptInterface(new JavaScriptLogger(callback), "JavaScriptLogger");
        }
    }

    /**
     * Log a JavaScript error.
     *
     * @param url  the current web page URL that the error was logged on
     * @param errorMessage the error description
     */
    @JavascriptInterface
    public void log(String url, String errorMessage) {
        // Logged as the message followed by the URL.
        Logger.getLogger().w(JavaScriptLogger.class, String.format("%s: %s", errorMessage, url));
        this.callback.jsLog(url, errorMessage);
    }

    /**
     * Run inline JavaScript code to find empty web page, i.e. web page with no HTML content.
     *
     * When a page is considered empty, its URL is logged with an empty page message.
     *
     * @param webView the current web page content to check for empty content
     * @param url the URL of the loaded page
     */
    public static void runJSLogger(WebView webView, String url) {
        Logger.getLogger().w(JavaScriptLogger.class, "Final URL " + url);

        String emptyWebPageMessage = webView.getContext().getString(R.string.js_logger_empty_page);
        // The localized message fills the %s, and the javascript: URL runs inside the current
        // page.
        webView.loadUrl(String.format(DEFAULT_JS_LOG, emptyWebPageMessage));
    }

    public static String formatJSLogMessage(String url, String errorMessage) {
        // Puts the message first, then a blank line, then the URL.
        return String.format("%s \n\n %s", errorMessage, url);
    }
}
