/*
 * Wraps another TemplatingEngine so that generating content also attaches a JavaScript bridge to
 * the web view. It registers the native actions that the page's script calls by name.
 * generateContent delegates first, then builds a new WebViewJavascriptBridge and registers the
 * handlers from ActionFactory, some of which read the TemplateDetail. The bridge field is shared
 * with two Otto subscriber methods, which forward local resume and pause events to the page as
 * "didAppear" and "willDisappear" once the instance is registered on a bus.
 */
package com.syrivel.atouch.infrastructure.js;

import android.content.Context;

import com.syrivel.android.core.service.template.TemplateDetail;
import com.syrivel.android.core.service.template.TemplatingEngine;
import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalPauseEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalResumeEvent;
import com.syrivel.atouch.infrastructure.js.action.ActionFactory;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;
import com.squareup.otto.Subscribe;

public class JSBridgeTemplateEngineDecorator implements TemplatingEngine {
    private BaseWebView webView;
    private TemplateDetail templateDetail;
    private TemplatingEngine decoratedEngine;
    private WebViewJavascriptBridge bridge;

    public JSBridgeTemplateEngineDecorator(TemplatingEngine decoratedEngine, BaseWebView webView, TemplateDetail templateDetail) {
        this.decoratedEngine = decoratedEngine;
        this.templateDetail = templateDetail;
        this.webView = webView;
    }

    @Override
    public String generateContent(Context context) {
        // Content is generated before the bridge is attached. Every call creates a new bridge and
        // replaces the one held in the field.
        String content = decoratedEngine.generateContent(context);
        attachBridgeToWebview(context);
        return content;
    }

    private void attachBridgeToWebview(Context context) {
        bridge = new WebViewJavascriptBridge(context, webView, new UserServerHandler());
        registerHandlers(context);
    }

    private void registerHandlers(Context context) {
        // These names are the strings the page's script calls, so renaming one breaks scripts that
        // use the old name. getConfiguration and statistic read templateDetail, so it must not be
        // null here.
        bridge.registerHandler("getConfiguration", ActionFactory.newGetConfiguration(context, templateDetail));
        bridge.registerHandler("smartAction", ActionFactory.newSmartAction(context));
        bridge.registerHandler("statistic", ActionFactory.newStatistic(context, templateDetail.getTemplateID()));
        bridge.registerHandler("getUserId", ActionFactory.newUserID(context));
        bridge.registerHandler("login", ActionFactory.newLogin(context));
        bridge.registerHandler("logout", ActionFactory.newLogout(context));
        bridge.registerHandler("getUser", ActionFactory.newUser(context));
        bridge.registerHandler("templatedata", ActionFactory.newGetTemplateData(context));
        bridge.registerHandler("createUserData", ActionFactory.newCreateUserData(context));
        bridge.registerHandler("findUserData", ActionFactory.newFindUserData(context));
        bridge.registerHandler("deleteUserData", ActionFactory.newDeleteUserData(context));
        bridge.registerHandler("synchronizeUserData", ActionFactory.newSynchronizeUserData(context));
        bridge.registerHandler("refreshNotificationCount", ActionFactory.newRefreshNotificationCount(context));
        bridge.registerHandler("hasInternetConnection", ActionFactory.newHasInternetConnectionAction(context));
        bridge.registerHandler("hasNetworkConnection", ActionFactory.newHasNetworkConnectionAction(context));
        bridge.registerHandler("getUserPosition", ActionFactory.newGetUserPosition(context));
        bridge.registerHandler("getUserPositionStatus", ActionFactory.newGetUserPositionStatus(context));
    }

    @Subscribe
    public void onLocalResumeEvent(OnLocalResumeEvent event) {
        // Events can arrive before generateContent has created a bridge, so nothing is forwarded
        // until then.
        if(bridge != null)
            bridge.callHandler("didAppear");
    }

    @Subscribe
    public void onLocalPauseEvent(OnLocalPauseEvent event) {
        if(bridge != null)
            bridge.callHandler("willDisappear");
    }

    /**
     * Default handler given to the bridge: it ignores the data and replies with an empty string
     * whenever a callback is supplied.
     */
    private class UserServerHandler implements WebViewJavascriptBridge.WVJBHandler {
        @Override
        public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
            if (jsCallback != null) jsCallback.callback("");
        }
    }

}
