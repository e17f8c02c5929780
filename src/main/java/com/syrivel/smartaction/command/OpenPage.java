/*
 * Navigates to a page named by a smart-action URL unless that page is already current. execute
 * reads the page name, the optional tabid and the "id" part, and compares them with the
 * application's current page. It then does nothing, delegates to GoToHome for the main page, or
 * broadcasts a go-to-page-and-tab intent.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.domain.smartaction.SmartActionURLParser;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.smartaction.R;

class OpenPage implements SmartAction {

    private final String pageID;

    OpenPage(String pageID) {
        this.pageID = pageID;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        // A null bundle is replaced so that GoToHome and every later putExtras call get a bundle.
        if (extras == null) {
            extras = new Bundle();
        }
        SmartActionURLParser.SmartActionURL smartActionURL = SmartActionURLParser.createSmartActionURL(pageID);
        String intentName = smartActionURL.getSmartActionName();
        String id = SmartActionURLParser.splitUrl(pageID).get("id");
        String tab = smartActionURL.getParams().getOptional().get("tabid");
        ATouchApplication.PageHistory pageHistory = ATouchApplication.asAtouchApp(context).getCurrentPage();
        // Nothing is sent only when both name and id match the current page and no tab is
        // requested. A non-empty tabid always navigates, even to the page already open.
        if (new ATouchApplication.PageHistory(intentName, id).equals(pageHistory) && !StringUtils.isNotNullAndNotEmpty(tab)) {
            // page already open: do nothing
        } else {
            if (intentName.equals(context.getString(R.string.main_page_id))) {
                new GoToHome(intentName, tab).execute(context, extras);
            } else {
                Intent intent = NavigationIntentFactory.buildGoToPageTabIntent(context, intentName, tab);
                intent.putExtras(extras);

                // When the URL has an id, the intent carries targetParameterName "id" with its
                // value as targetParameterValue, and it is marked sticky.
                if (SmartActionURLParser.splitUrl(pageID).containsKey("id")) {
                    intent.putExtra("targetParameterName", "id");
                    intent.putExtra("targetParameterValue", SmartActionURLParser.splitUrl(pageID).get("id"));
                    intent.putExtra("com.syrivel.intent.STICKY", true);
                }

                context.sendBroadcast(intent);
            }
        }
    }
}
