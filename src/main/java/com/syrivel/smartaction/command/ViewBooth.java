/*
 * Opens the exhibit-hall map at a booth. Execute parses the parameter string, reads the booth
 * "id", and looks up the booth's exhibit hall and foreign object id with two show-data queries. It
 * then records a view-booth statistic and starts the map activity for that hall with the booth as
 * target. A missing booth id or an unknown hall ends in a failure toast instead.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.domain.smartaction.SmartActionURLParser;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.infrastructure.android.broadcastreceiver.AndroidNavigationBroadcastReceiver;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.intent.MapIntentFactory;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.smartaction.R;

import java.util.Map;

public class ViewBooth implements SmartAction {

    private final String parameters;

    public ViewBooth(final String parameters) {
        this.parameters = parameters;
    }

    @Override
    public void execute(final Context context) {
        // Delegates with Bundle.EMPTY; the two-argument overload does not read the Bundle either.
        this.execute(context, Bundle.EMPTY);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        final Map<String, String> parametersMap = SmartActionURLParser.parseParametersPutStandardID(this.parameters);
        final String boothIdentifier = parametersMap.get("id");
        final String entityId = parametersMap.get("entityId");
        if (TextUtils.isEmpty(boothIdentifier)) {
            Toaster.newFailedMessage(context, R.string.map_cannot_find_booth).show();
        } else {
            // Both queries bind ":id" to the same booth identifier; an empty hall result ends in
            // the hall-not-found toast.
            final String exhibitHallId = SQLiteQueryFactory.buildShowDataQuery(context, com.syrivel.android.R.string.sql_req_select_booth_exhibithallid).addStringParam(":id", boothIdentifier).execForString();

            if (TextUtils.isEmpty(exhibitHallId)) {
                Toaster.newFailedMessage(context, com.syrivel.android.R.string.map_cannot_find_exhibitor_hall).show();
            } else {

                // The page key joins a fixed prefix with the hall id, so hall "3" gives
                // "mapportrait3"; the key both selects the map page and is stored under PAGE_KEY.
                final String mapPageKey = "mapportrait" + exhibitHallId;
                final String foreignId = SQLiteQueryFactory.buildShowDataQuery(context, com.syrivel.android.R.string.sql_req_select_booth_foreignobjectid).addStringParam(":id", boothIdentifier).execForString();
                // The statistic is sent before the map starts, with the foreign id in place of the
                // raw booth identifier and entityId, which may be null.
                sendViewBoothStatistics(context, foreignId, entityId);

                final Intent mapIntent = MapIntentFactory.buildGoToMapIntent(context,
                        new Intent(context, AndroidNavigationBroadcastReceiver.class),
                        mapPageKey);
                // Names "id" as the target parameter, with the booth's foreign id as its value.
                mapIntent.putExtra("targetParameterName", "id");
                mapIntent.putExtra("targetParameterValue", foreignId);


                mapIntent.putExtra("PAGE_KEY", mapPageKey);
                mapIntent.putExtra("com.syrivel.intent.STICKY", true);

                context.startActivity(mapIntent);
            }
        }
    }

    private static void sendViewBoothStatistics(final Context context, final String foreignId, final String entityId) {
        StatisticSender.sendFromCurrentPage(context, EventStatType.VIEW_BOOTH, foreignId, entityId);
    }
}
