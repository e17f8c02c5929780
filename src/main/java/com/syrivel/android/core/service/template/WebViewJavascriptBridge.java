package com.syrivel.android.core.service.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.infrastructure.android.view.template.WebViewUtils;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-way bridge between the JavaScript of a template page and native handlers.
 *
 * The page script ({@value #BRIDGE_SCRIPT_PATH}, injected when a page has loaded) defines
 * {@code window.WebViewJavascriptBridge} with {@code callHandler(name, data, responseCallback)} and
 * {@code registerHandler(name, handler)}. Messages from the page reach {@link #handleMessageFromJs(String)} through the
 * JavaScript interface {@value #JS_INTERFACE_NAME}: a message names a handler (a registered one, else the default
 * handler answers), its data (handed to the handler as text) and the callback id the reply goes back to. Handlers run on the main thread; replies and
 * calls to page handlers ({@link #callHandler(String)}) are sent with {@code evaluateJavascript}.
 */
public class WebViewJavascriptBridge {

    public enum ErrorCode {
        USER_ERROR, INTERNAL_ERROR
    }

    public interface WVJBHandler {
        void handle(Object data, WVJBResponseCallback jsCallback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    static final String JS_INTERFACE_NAME = "_WebViewJavascriptBridge";
    static final String BRIDGE_SCRIPT_PATH = "js/WebViewJavascriptBridge.js";

    private static final String TAG = WebViewJavascriptBridge.class.getSimpleName();
    private static final String HANDLER_NAME = "handlerName";
    private static final String DATA = "data";
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";

    private final Context context;
    private final BaseWebView webView;
    private final WVJBHandler defaultHandler;
    private final Map<String, WVJBHandler> handlers = new HashMap<String, WVJBHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebViewJavascriptBridge(Context context, BaseWebView webView, WVJBHandler defaultHandler) {
        this.context = context;
        this.webView = webView;
        this.defaultHandler = defaultHandler;

        // JavaScript must be enabled for the injected script and for the interface below.
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches this object as window._WebViewJavascriptBridge; only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        // BaseWebView adds this client beside the page's own one
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The script is injected after every page load, since a new page starts without
                // the previous page's script.
                injectBridgeScript();
            }
        });
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // A later registration under the same name replaces the earlier one. dispatch reads the
        // map on the main thread, so register there.
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the page handler of the given name, without data and expecting no reply.
     */
    public void callHandler(String handlerName) {
        JSONObject message = new JSONObject();
        try {
            // No callbackId is sent, so the page sends no reply.
            message.put(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sendToJs(message);
    }

    /**
     * Meant as reply data, for example {"error":"USER_ERROR","message":"..."}.
     */
    public static Object createErrorData(ErrorCode errorCode, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("error", errorCode.name());
            error.put("message", message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return error;
    }

    /**
     * Entry point of the page's messages (called by the bridge script on the JavaScript thread).
     *
     * @param messageJson {@code {"handlerName": .., "data": .., "callbackId": ..}}
     */
    @android.webkit.JavascriptInterface
    public void handleMessageFromJs(final String messageJson) {
        // Posted to the main thread, where handlers run and the handler map is read.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(messageJson);
            }
        });
    }

    private void dispatch(String messageJson) {
        try {
            JSONObject message = new JSONObject(messageJson);
            // A missing callbackId gives null, and the reply callback then sends nothing.
            final String callbackId = message.optString(CALLBACK_ID, null);
            String handlerName = message.optString(HANDLER_NAME, null);
            // handlers read the data as text (a JSON object or array as its JSON)
            Object data = message.isNull(DATA) ? null : message.get(DATA).toString();

            // A missing or unregistered name goes to the default handler.
            WVJBHandler handler = handlerName != null && handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
            WVJBResponseCallback responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object responseData) {
                    if (callbackId == null) {
                        return;
                    }
                    try {
                        JSONObject response = new JSONObject();
                        response.put(RESPONSE_ID, callbackId);
                        // A null reply is sent as JSON null; maps and collections are converted to
                        // JSON.
                        response.put(RESPONSE_DATA, JSONObject.wrap(responseData));
                        sendToJs(response);
                    } catch (JSONException e) {
                        Log.e(TAG, "Cannot send the reply to the page", e);
                    }
                }
            };
            handler.handle(data, responseCallback);
        } catch (JSONException e) {
            // A malformed message is logged and dropped, and the page gets no reply.
            Log.e(TAG, "Invalid message from the page: " + messageJson, e);
        }
    }

    private void sendToJs(final JSONObject message) {
        // quote turns the message JSON into a JavaScript string literal, which the page script
        // then parses.
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        // Posted to the main thread, where WebView calls must run; posts keep their order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, (ValueCallback<String>) null);
            }
        });
    }

    private void injectBridgeScript() {
        String script = FileUtils.readAssetFileContent(context, BRIDGE_SCRIPT_PATH);
        // When no script is read, the page gets no bridge and page calls go nowhere.
        if (script != null) {
            WebViewUtils.injectJS(webView, script);
        }
    }
}
