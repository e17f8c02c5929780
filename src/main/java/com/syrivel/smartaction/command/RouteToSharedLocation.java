/*
 * Requests a route to a shared location. When the id is non-null and non-empty, it broadcasts a
 * shared-location intent on the app's default floorplan; otherwise it shows a failure toast.
 * Unlike RouteTo, no lookup checks that the id exists, and the Bundle overload ignores its
 * argument.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.floorplan.AndroidFloorplanProvider;
import com.syrivel.infrastructure.android.intent.MapIntentFactory;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.smartaction.R;

public class RouteToSharedLocation implements SmartAction {

    private final String sharedLocationID;

    RouteToSharedLocation(final String sharedLocationID) {
        this.sharedLocationID = sharedLocationID;
    }

    @Override
    public void execute(final Context context) {

        // Null and empty ids fall to the toast branch, and any other string goes straight into the
        // intent.
        if (StringUtils.isNotNullAndNotEmpty(sharedLocationID)) {
            final AndroidFloorplanProvider floorplanDataProvider = new AndroidFloorplanProvider(context);
            // The floorplan comes from the provider's default, not from anything carried by the
            // location id.
            final String floorplanName = floorplanDataProvider.getDefaultFloorplanName();
            final Intent routeToIntent = MapIntentFactory.buildSharedLocationBroadcastIntent(context, floorplanName, sharedLocationID);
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
