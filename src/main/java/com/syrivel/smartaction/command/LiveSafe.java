/*
 * Broadcasts the LIVE_SAFE_GRID action through the application context, limited by setPackage to
 * the package named in the show_package string resource. Both overloads ignore any extras.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.smartaction.R;

class LiveSafe implements SmartAction {

    @Override
    public void execute(final Context context) {
        final Intent liveSafeIntent = new Intent("com.syrivel.android.liveSafe.LIVE_SAFE_GRID");
        liveSafeIntent.setPackage(context.getResources().getString(R.string.show_package));
        context.getApplicationContext().sendBroadcast(liveSafeIntent);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
       execute(context);
    }
}
