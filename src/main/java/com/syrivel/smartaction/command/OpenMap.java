/*
 * Opens the map at the floor plan saved under the GEOLOCATION_COORDINATE_FLOORPLAN preference, and
 * records an OPEN_MAP_TO_USER_LOCATION statistic with that ID. Extras are not used.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.infrastructure.android.intent.MapIntentFactory;
import com.syrivel.infrastructure.android.service.data.EventStatType;

class OpenMap implements SmartAction {

    @Override
    public void execute(Context context) {
        execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(Context context, Bundle extras) {
        SharedPreferencesWrapper preferencesWrapper = new SharedPreferencesWrapper(context);
        String floorPlanId = preferencesWrapper.readString("GEOLOCATION_COORDINATE_FLOORPLAN");
        // With a null or empty floor plan, nothing happens: no statistic is sent and no activity
        // is started. Otherwise the statistic is sent before the map activity starts.
        if (StringUtils.isNotNullAndNotEmpty(floorPlanId)) {
            StatisticSender.send(context, EventStatType.OPEN_MAP_TO_USER_LOCATION, "floorPlanId", floorPlanId);
            context.startActivity(MapIntentFactory.buildGoToMapIntent(context, floorPlanId));
        }
    }
}
