/*
 * Broadcasts a sticky go-to-page intent for pageID with parameterValue as its parameter, and
 * merges in the caller's extras. The one-argument execute passes Bundle.EMPTY.
 * OpenPageWithParameter delegates to this class for its navigation.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

class OpenPageWithStringParameter implements SmartAction {

    private final String pageID;
    private final String parameterValue;

    OpenPageWithStringParameter(String pageID, String parameterValue) {
        this.pageID = pageID;
        this.parameterValue = parameterValue;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        Intent intent = NavigationIntentFactory.buildStickyGoToPageIntent(context, pageID, parameterValue);
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
