/*
 * Produces the JSAction for one kind of form submission; SubmitFormActionFactory keys these by
 * form action string.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

import android.content.Context;

import com.syrivel.infrastructure.android.view.template.js.action.JSAction;

public interface JSSubmitActionFactory {
    JSAction createAction(Context context);
}
