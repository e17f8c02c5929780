/*
 * Turns a booth id into a map routing request: execute looks the booth up through
 * BoothDataProvider and, if it is found, broadcasts a route intent built from the booth's
 * floorplan name and foreign ID. An unknown id shows a failure toast instead. The Bundle overload
 * ignores its argument.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.domain.entity.Booth;
import com.syrivel.infrastructure.android.dataprovider.BoothDataProvider;
import com.syrivel.infrastructure.android.intent.MapIntentFactory;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.smartaction.R;

class RouteTo implements SmartAction {

    /**
     * Booth id, passed unchanged to getBoothByID; its format is not checked here.
     */
    private final String id;

    RouteTo(final String id) {
        this.id = id;
    }

    @Override
    public void execute(final Context context) {
        final BoothDataProvider boothDataProvider = new BoothDataProvider(context);
        final Booth booth = boothDataProvider.getBoothByID(id);

        if (booth != null) {
            final Intent routeToIntent = MapIntentFactory.buildRouteToBroadcastIntent(context, booth.getFloorplanName(), booth.getForeignID());
            context.sendBroadcast(routeToIntent);
        } else {
            Toaster.newFailedMessage(context, R.string.smart_action_cannot_be_performed).show();
        }
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        this.execute(context);
    }
}
