// Page side of com.syrivel.android.core.service.template.WebViewJavascriptBridge (injected when a page has loaded).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var messageHandler = null;
    var responseCallbacks = {};
    var uniqueId = 1;

    function send(message) {
        window._WebViewJavascriptBridge.handleMessageFromJs(JSON.stringify(message));
    }

    window.WebViewJavascriptBridge = {
        init: function (defaultHandler) {
            messageHandler = defaultHandler;
        },
        send: function (data, responseCallback) {
            this.callHandler(null, data, responseCallback);
        },
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, responseCallback) {
            var message = { data: data };
            if (handlerName) {
                message.handlerName = handlerName;
            }
            if (responseCallback) {
                var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
                responseCallbacks[callbackId] = responseCallback;
                message.callbackId = callbackId;
            }
            send(message);
        },
        _handleMessageFromNative: function (messageJSON) {
            var message = JSON.parse(messageJSON);
            if (message.responseId) {
                var responseCallback = responseCallbacks[message.responseId];
                delete responseCallbacks[message.responseId];
                if (responseCallback) {
                    responseCallback(message.responseData);
                }
                return;
            }
            var handler = message.handlerName ? handlers[message.handlerName] : messageHandler;
            if (handler) {
                handler(message.data);
            }
        }
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady', false, false);
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
