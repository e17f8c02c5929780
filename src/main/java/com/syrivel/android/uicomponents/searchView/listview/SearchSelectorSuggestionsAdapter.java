/*
 * Shows recent search-history keywords as tappable suggestions in a list adapter. loadDataRows
 * first makes sure the history table exists, then reads recent keywords from column 0 of the query
 * cursor, keeps those that start with the typed text, and refreshes the view. Each row is bound by
 * wrapping its keyword in a SearchEntity. Tapping a row empties the list and hands that entity to
 * the listener. updateSearchHistory records a keyword through a separate SQL insert.
 */
package com.syrivel.android.uicomponents.searchView.listview;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.searchView.SearchSelectorOptions;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SearchSelectorSuggestionsAdapter extends AbstractSearchSelectorAdapter {

    /**
     * Filled only by loadDataRows and emptied by clearDataRows or a row click; loadDataRows
     * appends without clearing, so rows from an earlier load remain until clearDataRows runs.
     */
    private final List<String> dataRows = new ArrayList<>();
    private final Context context;
    private final OnSearchViewAdapterListener listener;

    public SearchSelectorSuggestionsAdapter(final Context context, @NonNull final OnSearchViewAdapterListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    protected View inflateItemLayout() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflating with a null parent means the item root's layout_* attributes are not resolved
        // against a parent.
        return inflater.inflate(R.layout.search_selector_suggestion_item, null);
    }

    @NonNull
    @Override
    public SearchSelectorSuggestionsAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View layout = inflateItemLayout();
        return new SearchSelectorSuggestionsAdapter.ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull final AbstractSearchSelectorAdapter.ViewHolder holder, final int position) {
        // Positions index straight into dataRows, so they are valid only from 0 to getItemCount()
        // - 1.
        final String item = getItem(position);
        final SearchEntity entity = new SearchEntity();
        entity.setName(item);
        holder.populate(entity);
    }

    public String getItem(final int position) {
        return dataRows.get(position);
    }

    @Override
    public int getItemCount() {
        return dataRows.size();
    }

    @Override
    public void loadDataRows(final String keys, final String fullSql, final EnumSet<SearchSelectorOptions.SearchObjectOfInterest> searchObjectsOfInterest) {

        // The table creation runs on every load, ahead of the query, so the first load on a fresh
        // database does not fail for a missing table.
        SQLiteQueryFactory.buildGenericQuery(context, R.string.sql_search_history_create_table).exec();
        Cursor cursor = null;
        try {
            cursor = SQLiteQueryFactory.buildShowDataQueryWithNoParameter(context, R.string.sql_search_history_recent).execForCursor();
            if (cursor.moveToFirst()) {
                do {
                    final String keyword = cursor.getString(0);
                    // Empty keys keeps every keyword; otherwise the match is a case-sensitive
                    // prefix test that drops empty keywords, e.g. keys "ca" keeps "cat" and drops
                    // "Cat".
                    if (TextUtils.isEmpty(keys) || (!TextUtils.isEmpty(keyword) && keyword.startsWith(keys))) {
                        this.dataRows.add(keyword);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure, including a null cursor, is only logged; keywords added before the
            // failure stay in dataRows.
            Log.d(getClass().getName(), e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Runs after an exception too, so the view shows whatever rows were collected.
        notifyDataSetChanged();
    }

    /**
     * Synchronized on the adapter, so inserts made through this instance run one at a time.
     */
    public synchronized void updateSearchHistory(final String keyword) {
        SQLiteQueryFactory.execSql(context, R.string.sql_search_history_insert, keyword);
    }

    @Override
    public void clearDataRows() {
        this.dataRows.clear();
    }

    @Override
    public SearchEntity getDataRowsItem(int position) {
        return null;
    }

    @Override
    public String getEntityItemsCount(SearchSelectorOptions.SearchObjectOfInterest object) {
        return null;
    }

    public class ViewHolder extends AbstractSearchSelectorAdapter.ViewHolder {

        private final View clickableView;

        private final TextView name;

        public ViewHolder(View layoutView) {
            super(layoutView);
            this.clickableView = layoutView;

            this.name = (TextView) layoutView.findViewById(R.id.search_selector_suggestion_item_name);
        }

        @Override
        public void populate(final SearchEntity entity) {
            name.setText(entity.getName());
            this.clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are cleared before the listener runs, so a reload triggered from the
                    // listener starts from an empty list.
                    clearDataRows();
                    listener.onSearchItemClick(entity);
                }
            });
        }
    }

}
