/*
 * Maps meta point type IDs 1 to 7 (info, restroom, snack bar, exit, staircase, escalator,
 * elevator) to drawable icons and builds the list of layers for them. Two icon sets exist:
 * resolveMetaPointImageResID returns the MAP_ICON_ set, while the layer entries get the ICON_ set.
 * buildMetaPointsLayersList reads which type IDs to offer from an integer array resource and
 * creates one Layer per entry with a localized caption. The order and choice of layers therefore
 * follow that resource.
 */
package com.syrivel.infrastructure.android.view.map.utils;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.view.map.layer.Layer;

import java.util.ArrayList;
import java.util.List;

public class MetaPointService {

    /**
     * Icons given to the layer entries, one per type ID from 1 to 7 in declaration order.
     */
    public static final Integer ICON_SHOW_INFO = R.drawable.show_info_on_m;
    public static final Integer ICON_RESTROOM = R.drawable.washrooms_on_m;
    public static final Integer ICON_SNACK_BAR = R.drawable.coffee_on_m;
    public static final Integer ICON_EXIT = R.drawable.exit_on_m;
    public static final Integer ICON_STAIRCASE = R.drawable.stair_on_m;
    public static final Integer ICON_ESCALATOR = R.drawable.escalator_on_m;
    public static final Integer ICON_ELEVATOR = R.drawable.elevator_on_m;

    /**
     * Counterparts of the icons above, returned by resolveMetaPointImageResID for the same type
     * IDs.
     */
    public static final Integer MAP_ICON_SHOW_INFO = R.drawable.show_info_on_m_a;
    public static final Integer MAP_ICON_RESTROOM = R.drawable.washrooms_on_m_a;
    public static final Integer MAP_ICON_SNACK_BAR = R.drawable.coffee_on_m_a;
    public static final Integer MAP_ICON_EXIT = R.drawable.exit_on_m_a;
    public static final Integer MAP_ICON_STAIRCASE = R.drawable.stair_on_m_a;
    public static final Integer MAP_ICON_ESCALATOR = R.drawable.escalator_on_m_a;
    public static final Integer MAP_ICON_ELEVATOR = R.drawable.elevator_on_m_a;

    private Context context;

    public MetaPointService(Context context) {
        this.context = context;
    }

    /**
     * Returns null for any type ID outside 1 to 7, so callers that unbox the result must check it
     * first.
     */
    public static Integer resolveMetaPointImageResID(short typeID) {

        Integer result = null;

        switch (typeID) {

            case 1:
                result = MAP_ICON_SHOW_INFO;
                break;
            case 2:
                result = MAP_ICON_RESTROOM;
                break;
            case 3:
                result = MAP_ICON_SNACK_BAR;
                break;
            case 4:
                result = MAP_ICON_EXIT;
                break;
            case 5:
                result = MAP_ICON_STAIRCASE;
                break;
            case 6:
                result = MAP_ICON_ESCALATOR;
                break;
            case 7:
                result = MAP_ICON_ELEVATOR;
                break;
            default:
                break;
        }

        return result;
    }

    public List<Layer> buildMetaPointsLayersList() {

        List<Layer> result = new ArrayList<Layer>();

        // One layer is built for each array element, duplicates included, in array order.
        int[] metaPointsId = context.getResources().getIntArray(R.array.map_metapoints_id_filers);
        for (int metaPointsID : metaPointsId) {

            Layer layer = new Layer();
            // The int is narrowed to short, so IDs outside the short range wrap around.
            layer.setTypeID((short) metaPointsID);

            Integer imageID;
            String caption;
            switch (metaPointsID) {
                case 1:
                    caption = context.getString(R.string.layer_info_caption);
                    imageID = ICON_SHOW_INFO;
                    break;

                case 2:
                    caption = context.getString(R.string.layer_restroom_caption);
                    imageID = ICON_RESTROOM;
                    break;

                case 3:
                    caption = context.getString(R.string.layer_snack_bar_caption);
                    imageID = ICON_SNACK_BAR;
                    break;

                case 4:
                    caption = context.getString(R.string.layer_exit_caption);
                    imageID = ICON_EXIT;
                    break;

                case 5:
                    caption = context.getString(R.string.layer_staircase_caption);
                    imageID = ICON_STAIRCASE;
                    break;

                case 6:
                    caption = context.getString(R.string.layer_escalator_caption);
                    imageID = ICON_ESCALATOR;
                    break;

                case 7:
                    caption = context.getString(R.string.layer_elevator_caption);
                    imageID = ICON_ELEVATOR;
                    break;

                // Unknown IDs still produce a layer, with an empty caption and the restroom icon.
                default:
                    caption = "";
                    imageID = ICON_RESTROOM;
                    break;
            }

            layer.setCaption(caption);
            layer.setImageID(imageID);
            result.add(layer);
        }

        return result;
    }
}
