/*
 * Creates a new DefaultSubmitFormAction per call; used for the LOGIN action and for any form
 * action with no registered factory.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

import android.content.Context;

import com.syrivel.infrastructure.android.view.template.js.action.JSAction;

public class DefaultSubmitFormActionFactory implements JSSubmitActionFactory {

    @Override
    public JSAction createAction(Context context) {
        return new DefaultSubmitFormAction();
    }

}
