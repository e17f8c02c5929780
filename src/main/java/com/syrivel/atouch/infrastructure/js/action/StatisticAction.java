package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;

/**
 * Statistic action to handle JS call. The data sent by the JS includes the category of the statistic.
 *
 * @see StatisticSender
 */
class StatisticAction extends JSActionHandler {

    /**
     * The template ID sent along with the statistic
     */
    private String templateID;

    /**
     * Instantiate the action
     *
     * @param context    the context
     * @param templateID the template ID (can be null)
     */
    StatisticAction(Context context, String templateID) {
        super(context);
        // Passed unchanged to every statistic sent, even when null.
        this.templateID = templateID;
    }

    /**
     * Sends the statistic data
     *
     * @param o            data is composed by textCategory/textSubject/textValue
     * @param jsCallback A {@link WebViewJavascriptBridge.WVJBResponseCallback} to send to messages back to the js
     */
    @Override
    public void handle(Object o, WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        if (o != null) {
            String bundleData = (o.toString());
            // Exactly three parts are needed, e.g. "menu/open/home" gives category "menu", subject
            // "open" and value "home". A value containing "/" gives extra parts, and "a/b/" gives
            // only two because split drops trailing empty strings. Such data is not sent.
            String[] data = bundleData.split("/");
            if (data.length == 3) {
                sendViewTemplateStatistic(getContext(), data[0], templateID, data[1], data[2]);
            }
            // Malformed data is still acknowledged; only null data gets no reply.
            if (jsCallback != null) {
                jsCallback.callback("");
            }
        }
    }

    /**
     * Sends the event Statistic for this interaction with a HTML item
     *
     * @see StatisticSender#send(Context, String, String, String, String)
     */
    private void sendViewTemplateStatistic(Context context, String textCategory, String templateId, String textSubject, String textValue) {
        StatisticSender.send(context, textCategory, templateId, textSubject, textValue);
    }
}
