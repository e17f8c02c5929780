/*
 * Delegates to OpenPageWithStringParameter, using smartActionType as the page ID along with the
 * parameter value and the caller's extras. A new delegate is created on each call, and this class
 * adds no behaviour of its own.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;

class OpenPageWithParameter implements SmartAction {

    private final String smartActionType;
    private final String parameterValue;

    OpenPageWithParameter(String smartActionType, String parameterValue) {
        this.smartActionType = smartActionType;
        this.parameterValue = parameterValue;
    }

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        new OpenPageWithStringParameter(smartActionType, parameterValue).execute(context,extras);
    }
}
