/*
 * Contract for an app action run with an Android Context, with a shared no-op instance used as the
 * fallback.
 */
package com.syrivel.android.core.appdriver.action;

import android.content.Context;

@Deprecated
public interface AppDriverAction {

    String TARGET_ACTION_TOKEN = "action";

    AppDriverAction UNKNOWN_ACTION = new AppDriverAction() {
        @Override
        public void performAction(Context context) {
        }
    };

    void performAction(Context context);
}
