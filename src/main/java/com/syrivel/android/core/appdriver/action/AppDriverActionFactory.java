/*
 * Turns an action name and a target parameter into an AppDriverAction. The name is matched to an
 * AppDriverActionType: QR scanning gets its own action, and every other name becomes a delegator
 * that broadcasts a navigation intent built from an "action/target" URI. Any exception during
 * resolution is logged and yields the no-op fallback.
 */
package com.syrivel.android.core.appdriver.action;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.core.appdriver.action.impl.ScanQRCodeAction;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

@Deprecated
public class AppDriverActionFactory {

    private static Logger logger = Logger.getLogger();

    public static AppDriverAction resolveAction(String action, String targetParameter) {
        AppDriverActionType appDriverActionType;
        try {
            appDriverActionType = AppDriverActionType.actionFromString(action);
            // Unmatched names, including null, come back as UNKNOWN_ACTION and fall to default, so
            // they are still delegated: action "foo" with target "bar" gives the URI "foo/bar".
            switch (appDriverActionType) {
                case SCAN_QR_CODE:
                    return new ScanQRCodeAction();
                case VALIDATE_HERE_AND_NOW_BOOTH_AND_REDIRECT:
                    return new AppDriverActionDelegator("openPage" + "/" + targetParameter);
                default:
                    return new AppDriverActionDelegator(action + "/" + targetParameter);
            }
        } catch (Exception e) {
            logger.e(AppDriverActionFactory.class, "Error while", e);
        }
        return AppDriverAction.UNKNOWN_ACTION;
    }

    @Deprecated
    private static class AppDriverActionDelegator implements AppDriverAction {
        private final String uri;

        private AppDriverActionDelegator(String actionUri) {
            this.uri = actionUri;
        }

        @Override
        public void performAction(Context context) {
            Intent intent = NavigationIntentFactory.newSmartActionIntent(uri, context);
            context.sendBroadcast(intent);
        }
    }
}
