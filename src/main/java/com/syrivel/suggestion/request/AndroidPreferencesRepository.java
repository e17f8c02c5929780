/*
 * Stores a list of suggestion request strings in preferences as one size entry plus one string per
 * index, keyed SUGGESTION_REQUEST_0, SUGGESTION_REQUEST_1 and so on. findAll reads back that many
 * entries in index order. clear removes the indexed entries and leaves the size entry in place.
 */
package com.syrivel.suggestion.request;

import com.syrivel.android.core.settings.SherpaPreferences;

import java.util.Iterator;
import java.util.List;

/**
 * Write suggestion request repository business over shared preferences data.
 */
class AndroidPreferencesRepository implements SuggestionRequestRepository {

    private final SherpaPreferences preferences;

    AndroidPreferencesRepository(SherpaPreferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public SuggestionRequestRepository clear() {
        // Removes keys up to the stored size, so it only reaches entries counted by the last
        // write.
        int listSize = preferences.getInt(SUGGESTION_REQUEST_LIST_SIZE);
        for (int i = 0; i < listSize; i++) {
            preferences.remove(SUGGESTION_REQUEST + i);
        }
        return this;
    }

    @Override
    public SuggestionRequestRepository write(List<String> mapSuggestionRequests) {
        // Entries left past the new size by an earlier, longer write stay in preferences, but
        // findAll ignores them because it reads only up to the stored size.
        preferences.storeInt(SUGGESTION_REQUEST_LIST_SIZE, mapSuggestionRequests.size());
        Iterator<String> suggestionRequestsIterator = mapSuggestionRequests.iterator();
        // The iterator moves in step with the index, so list order becomes key order for any List
        // type.
        for (int i = 0; i < mapSuggestionRequests.size(); i++) {
            preferences.storeString(SUGGESTION_REQUEST + i, suggestionRequestsIterator.next());
        }
        return this;
    }

    @Override
    public String[] findAll() {
        int listSize = preferences.getInt(SUGGESTION_REQUEST_LIST_SIZE);
        // A stored size of zero gives an empty array.
        String[] suggestionRequests = new String[listSize];
        for (int i = 0; i < listSize; i++) {
            suggestionRequests[i] = preferences.getString(SUGGESTION_REQUEST + i);
        }
        return suggestionRequests;
    }

    private static final String SUGGESTION_REQUEST_LIST_SIZE = "SUGGESTION_REQUEST_LIST_SIZE";

    private static final String SUGGESTION_REQUEST = "SUGGESTION_REQUEST_";

}
