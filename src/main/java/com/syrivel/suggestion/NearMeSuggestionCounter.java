/*
 * Counts near-me suggestions by reading the nearby geozone foreign ids saved in preferences and
 * counting the matching suggestions with SuggestionCounter. It then stores the count in the
 * "suggestion" CounterList entry before returning it.
 */
package com.syrivel.suggestion;

import android.content.Context;

import com.syrivel.android.uicomponents.menu.parsing.CounterList;
import com.syrivel.atouch.domain.notification.NotificationCounter;
import com.syrivel.suggestion.service.SuggestionCounter;

class NearMeSuggestionCounter implements NotificationCounter {

    @Override
    public int count(Context context) {
        String[] closeGeoZoneIds = NearMeSuggestionPreferences.readNearestGeoZoneForeignIds(context);
        SuggestionCounter suggestionCounter = new SuggestionCounter(context);
        // The long count is narrowed to int by a plain cast.
        int count = (int) suggestionCounter.countByIds(closeGeoZoneIds);
        CounterList.get(NearMeSuggestionCounterFactory.SUGGESTION_STRATEGY_NAME).setCounterResult(count); // as the menu reads counters
        return count;
    }
}
