package com.syrivel.android.uicomponents.searchView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.searchView.listview.AbstractSearchSelectorAdapter;
import com.syrivel.android.uicomponents.searchView.listview.SearchSelectorSuggestionsAdapter;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.EnumSet;

/**
 * Full-screen search of the map: a query field with a close button over a list. While the query is empty the list
 * shows the search history (when a suggestions adapter is given); typing lists the matching exhibitors and sessions
 * (the results adapter). Its visibility is driven by the activity.
 */
public class SearchSelector extends LinearLayout {

    private static final EnumSet<SearchSelectorOptions.SearchObjectOfInterest> SEARCHED_OBJECTS =
            EnumSet.of(SearchSelectorOptions.SearchObjectOfInterest.EXHIBITOR, SearchSelectorOptions.SearchObjectOfInterest.SESSION);

    private EditText queryText;
    private RecyclerView listView;
    private OnSearchSelectorListener listener;
    private SearchSelectorSuggestionsAdapter suggestionsAdapter;
    private AbstractSearchSelectorAdapter resultsAdapter;

    public SearchSelector(Context context) {
        super(context);
        init();
    }

    public SearchSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);

        LinearLayout searchBar = new LinearLayout(getContext());
        searchBar.setOrientation(HORIZONTAL);
        ImageButton closeButton = new ImageButton(getContext());
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearchSelectorClose();
                }
            }
        });
        searchBar.addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        queryText = new EditText(getContext());
        queryText.setSingleLine(true);
        queryText.setHint(R.string.search_title);
        searchBar.addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(searchBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new RecyclerView(getContext());
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    public void setListener(OnSearchSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * @param suggestionsAdapter search history shown while the query is empty, or null for none
     * @param resultsAdapter     the matching entities of a query
     */
    public void setAdapters(@Nullable SearchSelectorSuggestionsAdapter suggestionsAdapter, AbstractSearchSelectorAdapter resultsAdapter) {
        this.suggestionsAdapter = suggestionsAdapter;
        this.resultsAdapter = resultsAdapter;
    }

    public void openSearch() {
        queryText.requestFocus();
        search(queryText.getText().toString());
    }

    public void setQueryText(String query) {
        queryText.setText(query);
        queryText.setSelection(queryText.length());
    }

    /**
     * Saves the searched name in the search history.
     */
    public void updateSearchHistory(String name) {
        if (suggestionsAdapter != null) {
            suggestionsAdapter.updateSearchHistory(name);
        } else {
            SQLiteQueryFactory.buildGenericQuery(getContext(), R.string.sql_search_history_create_table).exec();
            SQLiteQueryFactory.execSql(getContext(), R.string.sql_search_history_insert, name);
        }
    }

    private void search(String query) {
        if (TextUtils.isEmpty(query) && suggestionsAdapter != null) {
            suggestionsAdapter.clearDataRows();
            suggestionsAdapter.loadDataRows(query, query, SEARCHED_OBJECTS);
            listView.setAdapter(suggestionsAdapter);
        } else if (resultsAdapter != null) {
            resultsAdapter.loadDataRows(query, getContext().getString(R.string.show_code), SEARCHED_OBJECTS);
            listView.setAdapter(resultsAdapter);
        }
    }

    public interface OnSearchSelectorListener {
        void onSearchSelectorClose();
    }
}
