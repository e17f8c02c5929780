package com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer;

import android.content.Intent;

/**
 * Navigation intent consumer util class.
 * 
 */
public class NavigationIntentReceiverUtil {
    /**
     * @param intentReceived the broadcasted intent.
     * @param intent destination intent that will be used to start an activity.
     */
    public static void copyBroadcastedIntentExtrasInIntent(final Intent intentReceived, final Intent intent) {
        // Copies only these six keys. A key missing from the received intent is still put on the
        // destination, with a null string value.
        copyBroadcastedIntentExtrasInIntent(intentReceived, intent, "FROM_PAGE_KEY", "targetParameterName", "targetParameterValue", "DATA_TYPE_KEY", "TAB_ARGS_KEY", "TAB_ID_KEY");
    }

    /**
     * @param intentReceived the broadcasted intent.
     * @param intent destination intent that will be used to start an activity.
     * @deprecated use {@link #copyBroadcastedIntentExtrasInIntent(Intent, Intent)} instead.
     */
    @Deprecated
    public static void copyBroacastedIntentExtrasInIntent(final Intent intentReceived, final Intent intent) {
        NavigationIntentReceiverUtil.copyBroadcastedIntentExtrasInIntent(intentReceived, intent);
    }

    /**
     * @param intentReceived the broadcasted intent.
     * @param intent destination intent that will be used to start an activity.
     * @param parameters names of the string extras to copy.
     */
    public static void copyBroadcastedIntentExtrasInIntent(final Intent intentReceived, final Intent intent, final String... parameters) {
        // Each name is read with getStringExtra, so a value stored under that name with a
        // non-string type arrives as null. An empty list copies nothing.
        for (String extra : parameters) {
            intent.putExtra(extra, intentReceived.getStringExtra(extra));
        }
    }

    /**
     * The nesting fixes the order of the chain: GotoPage, GotoSignInPage, GotoHomePage,
     * GotoNoteActivity, ActiveTouch, GotoAgenda, GotoChat. A fresh chain is built on every call.
     */
    public static AbstractIntentConsumer buildNavigationIntentConsumerChain() {
        return new GotoPageIntentConsumer().setNext(new GotoSignInPageConsumer().setNext(new GotoHomePageConsumer()
                .setNext(new GotoNoteActivityConsumer().setNext(new ActiveTouchConsumer()
                    .setNext(new GotoAgendaIntentConsumer().setNext(new GotoChatConsumer()))))));
    }
}
