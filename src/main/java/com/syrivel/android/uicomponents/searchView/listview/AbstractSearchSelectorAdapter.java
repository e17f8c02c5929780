/*
 * Declares the contract for a RecyclerView adapter that loads search results for a query, show id
 * and set of entity types, exposes each row as a SearchEntity and gives a per-type count label.
 * Each holder binds one entity through populate, and item clicks go out through the listener.
 */
package com.syrivel.android.uicomponents.searchView.listview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrivel.android.uicomponents.searchView.SearchSelectorOptions;

import java.util.EnumSet;

public abstract class AbstractSearchSelectorAdapter extends RecyclerView.Adapter<AbstractSearchSelectorAdapter.ViewHolder> {
    protected abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void populate(SearchEntity entity);
    }

    public abstract void clearDataRows();

    public abstract SearchEntity getDataRowsItem(int position);

    public abstract void loadDataRows(String query, String showId, EnumSet<SearchSelectorOptions.SearchObjectOfInterest> searchObjectOfInterestList);

    public abstract String getEntityItemsCount(SearchSelectorOptions.SearchObjectOfInterest objectOfInterest);

    public interface OnSearchViewAdapterListener {
        void onSearchItemClick(SearchEntity entity);
    }

}
