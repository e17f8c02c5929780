/*
 * Converts a URL clicked in a template page into a smart-action broadcast. A URL naming a known
 * web smart action is kept; any other URL is prefixed with "openpage/". The first ":" then becomes
 * "/" before the intent is built and broadcast.
 */
package com.syrivel.infrastructure.android.view.template;

import android.content.Context;

import com.syrivel.atouch.domain.smartaction.SmartActionURLParser;
import com.syrivel.infrastructure.android.SmartActionType;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class TemplateWebViewSmartActionResolver {

    private static String buildIntentFromUrl(String url, String entityId) {
        // E.g. "mapportrait:?x=1" with entity "42" becomes "viewbooth:?x=1&entityId=42".
        if (url.contains("mapportrait")) {
            url = url.replace("mapportrait", "viewbooth");
            url += "&entityId=" + entityId;
        }
        String lowerCaseUrl = url.toLowerCase();
        String currentActionName = SmartActionURLParser.createSmartActionURL(url).getSmartActionName().toLowerCase();


        for (String smartActionName : SmartActionType.WEB_SMART_ACTION_ARRAY) {
            // The lookahead, combined with matches, is true only when the lowercased URL starts
            // with the action name followed by ":".
            if (lowerCaseUrl.matches("(?=" + smartActionName + ":).*") ||
                    smartActionName.equals(currentActionName)) {
                return url;
            }
        }

        return "openpage/" + url;
    }

    public static void invokeIntentFromUrl(Context context, String url, String entityId) {
        // E.g. "viewbooth:?x=1" is broadcast as "viewbooth/?x=1".
        context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent(
                buildIntentFromUrl(url, entityId).replaceFirst(":", "/"), context));
    }

}
