package com.syrivel.atouch.domain.smartaction;

import android.content.Context;
import android.os.Bundle;

/**
 * Action as part of the smart action entity; executing smart actions should not require
 * other properties than the action itself,
 * e.g an open web action should only have the link defined then this should be passed to the constructor.
 * <c>using smart actions should be done via a factory.</c>
 */
public interface SmartAction {

    /**
     * No-op action to stand in where no action applies. Both overloads ignore their arguments.
     */
    public static final SmartAction NULL = new SmartAction() {

        @Override
        public void execute(Context context) {
            //do nothing
        }

        @Override
        public void execute(Context context, Bundle args) {
            //do nothing
        }
    };

    /**
     * Format with the page id, as in String.format(OPEN_PAGE_SMART_ACTION, "home") giving
     * "openPage/home".
     */
    public static final String OPEN_PAGE_SMART_ACTION = "openPage/%s";

    void execute(final Context context);

    void execute(final Context context, Bundle args);
}
