/*
 * Replies to a JavaScript call with the user ID held by the UserLoginService for the handler's
 * context.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.infrastructure.android.service.UserLoginService;
import com.syrivel.infrastructure.android.service.data.EventStatType;

/**
 * Action to get the userId
 */
public class UserIDAction extends JSActionHandler {
    UserIDAction(Context context) {
        super(context);
    }

    @Override
    public void handle(Object o, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // Unlike LoginAction.getUser, no error data is built here, so whatever ID the service
        // holds goes straight to the callback.
        callback.callback(UserLoginService.fromContext(getContext()).getUserId());
    }

    /**
     * Turns the category text into an EventStatType with fromString before passing all values to
     * StatisticSender.send.
     */
    private void sendViewTemplateStatistic(Context context, String textCategory, String templateId, String textSubject, String textValue) {
        StatisticSender.send(context, EventStatType.fromString(textCategory), templateId, textSubject, textValue);
    }
}
