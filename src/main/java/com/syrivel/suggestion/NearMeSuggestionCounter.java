package com.syrivel.suggestion;

import android.content.Context;

import com.syrivel.atouch.domain.notification.NotificationCounter;
import com.syrivel.suggestion.service.SuggestionCounter;

class NearMeSuggestionCounter implements NotificationCounter {

    @Override
    public int count(Context context) {
        String[] closeGeoZoneIds = NearMeSuggestionPreferences.readNearestGeoZoneForeignIds(context);
        SuggestionCounter suggestionCounter = new SuggestionCounter(context);
        return (int) suggestionCounter.countByIds(closeGeoZoneIds);
    }
}
