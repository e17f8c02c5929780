/*
 * Narrows the shared search results list to the exhibitors and sessions found at one booth. It
 * takes booth-specific SQL from string resources and passes the booth id as the only query
 * parameter.
 */
package com.syrivel.android.map.panels;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.searchView.SearchSelectorOptions;
import com.syrivel.android.uicomponents.searchView.listview.AbstractSearchSelectorAdapter;
import com.syrivel.android.uicomponents.searchView.listview.SearchSelectorResultsAdapter;

import java.util.EnumSet;

public class FloorPlanLocationListAdapter extends SearchSelectorResultsAdapter {

    public FloorPlanLocationListAdapter(@NonNull Context context, @NonNull AbstractSearchSelectorAdapter.OnSearchViewAdapterListener listener) {
        super(context, listener);
    }

    @Override
    public void loadDataRows(String boothId, String filter, EnumSet<SearchSelectorOptions.SearchObjectOfInterest> objectsOfInterest) {
        // Previous rows are cleared so each call shows only the new booth; the filter argument is
        // not used, and the booth id goes in as the single query parameter.
        clearDataRows();
        updateReplacementPattern("");
        loadData(objectsOfInterest, new String[]{boothId});
    }

    @Override
    protected String[] getEntityQueryParameters(SearchSelectorOptions.SearchObjectOfInterest objectOfInterest, String[] queryParameters) {
        // Passes the booth id array through unchanged for every object type.
        return queryParameters;
    }

    @Override
    protected String getEntityQuery(SearchSelectorOptions.SearchObjectOfInterest objectOfInterest) {
        String query = "";
        // Only exhibitor and session have a booth query; any other type keeps the initial value.
        switch (objectOfInterest) {
            case EXHIBITOR:
                query = getContext().getString(R.string.sql_search_view_EXHIBITOR_by_boothId);
                break;
            case SESSION:
                query = getContext().getString(R.string.sql_search_view_SESSION_by_boothId);
                break;
        }
        return query;
    }
}
