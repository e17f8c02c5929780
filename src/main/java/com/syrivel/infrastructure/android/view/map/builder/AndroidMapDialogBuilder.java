/*
 * Builds the map's dialogs for Android. Each method returns either one of the view's dialog
 * classes or an anonymous Dialog whose show() performs an action directly. The context, event
 * factory and event bus are given at construction, and some dialogs push events onto the bus
 * rather than display anything. The layer-selection dialog ties the listed layers to a stored
 * filter of layer type ids: it reads the filter to set each layer's initial visibility and
 * rewrites it on every toggle.
 */
package com.syrivel.infrastructure.android.view.map.builder;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.gui.LocationSelectionActivity;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.common.event.Event;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.builder.MapDialogBuilder;
import com.syrivel.domain.map.dialog.Dialog;
import com.syrivel.domain.map.dialog.ProgressDialog;
import com.syrivel.domain.map.dialog.result.DismissDialogHandler;
import com.syrivel.domain.map.dialog.result.OkCancelDialogHandler;
import com.syrivel.infrastructure.android.intent.MapIntentFactory;
import com.syrivel.infrastructure.android.service.NavigationService;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.map.dialog.LayerSelectionDialog;
import com.syrivel.infrastructure.android.view.map.dialog.LoadingDialog;
import com.syrivel.infrastructure.android.view.map.dialog.OkCancelDialog;
import com.syrivel.infrastructure.android.view.map.dialog.ShowMapInfoDialog;
import com.syrivel.infrastructure.android.view.map.factory.ViewEventFactory;
import com.syrivel.infrastructure.android.view.map.layer.Layer;
import com.syrivel.infrastructure.android.view.map.layer.LayersListView;
import com.syrivel.infrastructure.android.view.map.utils.MetaPointService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class AndroidMapDialogBuilder implements MapDialogBuilder {

    private Context context;
    private ViewEventFactory eventFactory;
    private EventBus eventBus;
    private MetaPointService metaPointService;

    public AndroidMapDialogBuilder(Context context, MetaPointService metaPointService, 
            ViewEventFactory eventFactory, EventBus eventBus) {

        this.context = context;
        this.eventFactory = eventFactory;
        this.eventBus = eventBus;
        this.metaPointService = metaPointService;
    }

    private Intent createSearchBoothDialogIntent(String dialogHint, String defaultSearch) {
        Intent intent = new Intent(context, LocationSelectionActivity.class);
        if(StringUtils.isNotNullAndNotEmpty(dialogHint)) {
            intent.putExtra("INTENT_KEY_CUSTOM_HINT_TEXT", dialogHint);
        }
        if(StringUtils.isAllStringNotNullAndNotEmpty(defaultSearch)) {
            intent.putExtra("INTENT_KEY_DEFAULT_SEARCH", defaultSearch);
        }
        return intent;
    }


    @Override
    public Dialog createShowMapInfoDialog() {
        return new ShowMapInfoDialog(context);
    }

    @Override
    public Dialog createLayerSelectionDialog() {
        // A layer starts visible only if its type id is in the stored filter, so an empty stored
        // array leaves every layer hidden.
        List<Layer> layers = metaPointService.buildMetaPointsLayersList();
        SherpaPreferences preferences = SherpaPreferences.open(context);
        Short[] storeLayerIds = preferences.getStoreLayersFilterID();
        for (Layer layer : layers) {
            layer.setVisible(ArrayUtils.contains(storeLayerIds, layer.getTypeID()));
        }
        return new LayerSelectionDialog(eventBus, eventFactory, context, layers, new LayersListView.LayersChangedListener() {
            @Override
            public void onLayerChange(Layer layer) {
                // Each toggle pushes a visible or invisible measurement event for that layer type
                // before the stored filter is updated.
                Event measurementEvent = layer.isVisible() ?
                    eventFactory.createOnMetapointBecameVisibleEvent(layer.getTypeID()):
                    eventFactory.createOnMetapointBecameInvisibleEvent(layer.getTypeID());

                eventBus.push(measurementEvent);

                // Preferences are reopened and reread on each change so the list includes earlier
                // toggles. The array is copied into an ArrayList because Arrays.asList is
                // fixed-size and cannot add or remove.
                SherpaPreferences preferences = SherpaPreferences.open(context);
                List<Short> filteredIds = new ArrayList<>(Arrays.asList(preferences.getStoreLayersFilterID()));
                if(!layer.isVisible()) {
                    // Boxing with Short.valueOf selects remove(Object), so the id is removed by
                    // value rather than used as an index.
                    filteredIds.remove(Short.valueOf(layer.getTypeID()));
                } else if(!filteredIds.contains(layer.getTypeID())) {
                    filteredIds.add(layer.getTypeID());
                }
                preferences.storeLayersFilterID(filteredIds.toArray(new Short[] {}));
            }
        });
    }

    @Override
    public Dialog createSwitchMapDialog() {
        // show() displays nothing itself; it wraps a go-to-map-list broadcast intent in a
        // switch-activity event and pushes it on the bus.
        return new Dialog() {
            @Override
            public void show() {
                Intent intent = MapIntentFactory.buildGoToMapListBroadcastIntent(context);
                Event event = eventFactory.createSwitchActivityEvent(intent);
                eventBus.push(event);
            }
        };
    }

    @Override
    public Dialog createViewExhibitorDialog(final int exhibitorID) {
        // The statistic is sent before navigating to the exhibitor; exhibitorID is final so the
        // anonymous class can capture it.
        return new Dialog() {
            @Override
            public void show() {
                StatisticSender.send(context, EventStatType.VIEW_EXHIBITOR_FROM_MAP, "Map", String.valueOf(exhibitorID));
                NavigationService.gotoExhibitor(context, exhibitorID);
            }
        };
    }

    @Override
    public ProgressDialog createRetrieveLocationProgressDialog(DismissDialogHandler handler) {
        // The handler is passed through unchanged to the loading dialog, along with the lookup
        // message from resources.
        return new LoadingDialog(context, context.getString(R.string.geolocation_lookup_dialog_content), handler);
    }

    @Override
    public Dialog createSmartRouteInstructionAlert(OkCancelDialogHandler handler) {

        return new OkCancelDialog(context,
                R.string.map_smart_route_instruction_message_title,
                R.string.map_smart_route_instruction_message,
                handler);
    }

}
