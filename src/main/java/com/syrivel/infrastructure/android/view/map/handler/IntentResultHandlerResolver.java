/*
 * Chooses the IntentResultHandler for an activity result by comparing the result code with
 * ResultCodeType ordinals. Any other code yields IntentResultHandler.NULL, so the caller can
 * always call handle.
 */
package com.syrivel.infrastructure.android.view.map.handler;

import android.content.Context;
import android.content.Intent;

import com.syrivel.infrastructure.android.activity.map.ResultCodeType;

public class IntentResultHandlerResolver {
    private static final String RESULT_CODE_TYPE_KEY = "RESULT_CODE_TYPE_KEY";


    public static IntentResultHandler resolve(int resultCode, Context context, Intent intent){
        IntentResultHandler resultHandler = IntentResultHandler.NULL;
        // The match uses ordinal(), so reordering the ResultCodeType constants changes which code
        // selects which handler.
        if(ResultCodeType.LOCATION_SEARCH_TYPE.ordinal() == resultCode){
            resultHandler = new SearchIntentResultHandler(context, intent);
        }
        else if(ResultCodeType.WAY_FINDING_TYPE.ordinal() == resultCode){
            resultHandler = new WayFindingIntentResultHandler(context, intent);
        }
        return resultHandler;
    }
}
