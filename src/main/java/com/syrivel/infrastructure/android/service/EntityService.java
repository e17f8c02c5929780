/*
 * Returns a display name for a target by asking the data provider for its type. USER_DATA yields a
 * fixed string resource instead of a lookup, and any unlisted type returns null. A null targetType
 * throws NullPointerException at the switch.
 */
package com.syrivel.infrastructure.android.service;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.DealDataProvider;
import com.syrivel.infrastructure.android.dataprovider.ExhibitorDataProvider;
import com.syrivel.infrastructure.android.dataprovider.ProductDataProvider;
import com.syrivel.infrastructure.android.dataprovider.SessionDataProvider;
import com.syrivel.infrastructure.android.dataprovider.SpeakerDataProvider;

public class EntityService {


    public static String resolveEntityTargetName(Context context, int targetID, TargetType targetType) {
        switch (targetType) {
            case EXHIBITOR:
                return ExhibitorDataProvider.getExhibitorName(context, targetID);
            case SESSION:
                return SessionDataProvider.getSessionName(context, targetID);
            case SPEAKER:
                return SpeakerDataProvider.getSpeakerName(context, targetID);
            case PRODUCT:
                return ProductDataProvider.getProductName(context, targetID);
            case DEAL:
                return DealDataProvider.getName(context, targetID);
            case USER_DATA:
                return context.getString(R.string.scan_history_entity_name);
            default:
                return null;
        }
    }

}
