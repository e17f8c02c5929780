/*
 * A contract for an on/off flag on a row: read from a cursor, set, and login-gated.
 */
package com.syrivel.infrastructure.android.view.strategy;

import android.database.Cursor;

public interface ToggleStrategy {

    boolean isOn(int viewID, Cursor cursor);

    boolean requireLogin();

    void toggleOff(int viewID);

    void toggleOn(int viewID);
}
