/*
 * Opens an article's detail page. It first updates the article's status with
 * NotificationCounterChecker, then broadcasts a sticky go-to-page intent for page "articledetail"
 * with articleID as its parameter and the caller's extras merged in. The one-argument execute
 * passes Bundle.EMPTY.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.android.uicomponents.menu.NotificationCounterChecker;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

public class OpenArticle implements SmartAction {

    private final String articleID;

    public OpenArticle(String articleID) {
        this.articleID = articleID;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        NotificationCounterChecker.updateArticleStatus(context, articleID);
        Intent intent = NavigationIntentFactory.buildStickyGoToPageIntent(context, "articledetail", articleID);
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
