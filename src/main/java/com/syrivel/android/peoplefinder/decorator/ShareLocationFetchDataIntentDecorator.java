/*
 * Intercepts an intent to open the map page for a shared location. It redirects the intent to
 * FetchPeopleFinderDataActivity, which receives the original decorated intent and the shared
 * location id. Any other intent is returned unchanged.
 */
package com.syrivel.android.peoplefinder.decorator;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.peoplefinder.R;
import com.syrivel.android.peoplefinder.activity.FetchPeopleFinderDataActivity;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.DecoratedIntentFactoryImpl;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.IntentDecorator;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

/** Decorator catching USER_SHARED_LOCATION intent and wrapping it around the FetchPeopleFinderDataActivity intent in order
*    fetch the shared location before opening its page. */
public class ShareLocationFetchDataIntentDecorator implements IntentDecorator {

    @Override
    public DecoratedIntent decorate(DecoratedIntent decoratedIntent, Context context) {
        IBundle bundle = decoratedIntent.getOriginalIntent().getExtras();
        // Intents without PAGE_KEY are never redirected.
        if (bundle.containKey("PAGE_KEY")) {
            // Both conditions are needed. The page id must start with the
            // root_map_portrait_page_id resource, and a ROUTE_TO_SHARED_LOCATION extra must be
            // present.
            boolean isTargetIntent = bundle.getString("PAGE_KEY")
                    .startsWith(context.getString(R.string.root_map_portrait_page_id))
                    && bundle.containKey("ROUTE_TO_SHARED_LOCATION");
            if (isTargetIntent) {
                Intent fetchDataIntentInitializer = new Intent(context, FetchPeopleFinderDataActivity.class);
                // NEW_TASK is set so the activity can be started from a non-activity context.
                fetchDataIntentInitializer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The original decorated intent travels inside the new intent, so it remains
                // available to the fetch activity.
                fetchDataIntentInitializer.putExtra("DECORATE_INTENT_KEY", decoratedIntent);
                // The id is copied from the original extras, so the fetch activity does not have
                // to read the nested intent.
                fetchDataIntentInitializer.putExtra("SHARE_LOCATION_ID",
                        bundle.getString("ROUTE_TO_SHARED_LOCATION"));

                // The factory is built from the original decorated intent and returns the new
                // activity intent wrapped as a DecoratedIntent.
                DecoratedIntentFactoryImpl intentFactory = new DecoratedIntentFactoryImpl(decoratedIntent);
                return intentFactory.createActivityIntent(fetchDataIntentInitializer);
            }
        }
        return decoratedIntent;
    }
}
