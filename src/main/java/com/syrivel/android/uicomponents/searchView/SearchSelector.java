/*
 * Builds in code a vertical panel with a top bar and a RecyclerView below it; the bar holds a back
 * button, a single-line query field and a filter button. Every edit, adapter change, reopening and
 * applied filter goes through search. Search picks the adapter from whether the trimmed query is
 * empty and reloads its rows with the current floor option and entity types. The host must call
 * setAdapters before any list appears, since search returns early while the needed adapter is
 * null. The listener supplies the close action and the current floor id.
 */
package com.syrivel.android.uicomponents.searchView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.searchView.listview.AbstractSearchSelectorAdapter;
import com.syrivel.android.uicomponents.searchView.listview.SearchEntity;
import com.syrivel.android.uicomponents.searchView.listview.SearchResultsItemDecoration;
import com.syrivel.android.uicomponents.searchView.listview.SearchSelectorResultsAdapter;
import com.syrivel.android.uicomponents.searchView.listview.SearchSelectorSuggestionsAdapter;

import java.util.EnumSet;

/**
 * The map's search panel: a back button, the query field, the filter button (SearchSelectorOptions) and one list.
 * An empty query lists the recent keywords (suggestions adapter, search_history); typing lists the matching
 * entities (results adapter), in sections per entity type, on all floors or on the map's floor only (the results
 * queries' second parameter: a floor id, or % for all).
 */
public class SearchSelector extends LinearLayout {

    /**
     * Implemented by the host; onSearchSelectorClose runs after the keyboard has been hidden, when
     * the back button is tapped.
     */
    public interface OnSearchSelectorListener {
        void onSearchSelectorClose();

        /** The floor shown on the map, the one "this floor only" keeps the results to. */
        String getCurrentFloorId();
    }

    /**
     * Turned into pixels in setAdapters with the display density, so at a density of 2.0 each
     * section header is 64 px high.
     */
    private static final int SECTION_HEADER_HEIGHT_DP = 32;

    private final EditText queryEditText;
    private final ImageButton filterButton;
    private final RecyclerView recyclerView;
    private OnSearchSelectorListener listener;
    private SearchSelectorSuggestionsAdapter suggestionsAdapter;
    private SearchSelectorResultsAdapter resultsAdapter;
    /**
     * Starts on all floors and changes only when the options dialog is applied.
     */
    private SearchSelectorOptions.SearchFloorOption searchFloorOption = SearchSelectorOptions.SearchFloorOption.SEARCH_ALL_FLOORS;
    /**
     * Passed to both adapters' loadDataRows; starts with exhibitors and sessions and is replaced
     * by the set the options dialog applies.
     */
    private EnumSet<SearchSelectorOptions.SearchObjectOfInterest> searchObjectsOfInterest =
            EnumSet.of(SearchSelectorOptions.SearchObjectOfInterest.EXHIBITOR, SearchSelectorOptions.SearchObjectOfInterest.SESSION);

    public SearchSelector(Context context) {
        this(context, null);
    }

    public SearchSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical so the bar built below sits above the list.
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        ImageButton backButton = new ImageButton(context);
        backButton.setImageResource(R.drawable.abc_ic_ab_back_material);
        backButton.setBackgroundResource(R.drawable.action_bar_item);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (listener != null) {
                    listener.onSearchSelectorClose();
                }
            }
        });
        queryEditText = new EditText(context);
        // The id lets callers reach the query field, as the map tests do with
        // @search_selector_query.
        queryEditText.setId(R.id.search_selector_query);
        queryEditText.setSingleLine(true);
        // Shows a search key on the soft keyboard; no editor action listener is set, so the list
        // follows the typing alone.
        queryEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        filterButton = new ImageButton(context);
        filterButton.setImageResource(R.drawable.ic_filter_black_on);
        filterButton.setBackgroundResource(R.drawable.action_bar_item);
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptions();
            }
        });
        bar.addView(backButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the query field all the width left between the two
        // buttons.
        bar.addView(queryEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(filterButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Zero height with weight 1 makes the list fill the height left under the bar.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText in setQueryText, so picking a
                // suggestion lists its results straight away.
                search(s.toString());
            }
        });
    }

    public void setListener(OnSearchSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * Installs both adapters and the section header decoration, then shows the list for the
     * current text. A null suggestions adapter is replaced by a default one whose item click
     * copies the entity's name into the query. A null results adapter leaves non-empty queries
     * showing nothing.
     */
    public void setAdapters(SearchSelectorSuggestionsAdapter suggestions, SearchSelectorResultsAdapter results) {
        if (suggestions == null) {
            suggestions = new SearchSelectorSuggestionsAdapter(getContext(), new AbstractSearchSelectorAdapter.OnSearchViewAdapterListener() {
                @Override
                public void onSearchItemClick(SearchEntity entity) {
                    setQueryText(entity.getName());
                }
            });
        }
        this.suggestionsAdapter = suggestions;
        this.resultsAdapter = results;
        final int headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SECTION_HEADER_HEIGHT_DP,
                getResources().getDisplayMetrics());
        // The decoration asks this callback which positions begin a section and what each header
        // says.
        recyclerView.addItemDecoration(new SearchResultsItemDecoration(headerHeight, true, new SearchResultsItemDecoration.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                // Gives no section while the suggestions list is shown or for an out-of-range
                // position.
                if (recyclerView.getAdapter() != resultsAdapter || position < 0 || position >= resultsAdapter.getItemCount()) {
                    return false;
                }
                // A row begins a section when it is first or its entity type differs from the row
                // above. Rows typed E, E, S give sections at 0 and 2. If rows of one type are not
                // adjacent, that type begins more than one section.
                return position == 0 || resultsAdapter.getDataRowsItem(position).getEntityType()
                        != resultsAdapter.getDataRowsItem(position - 1).getEntityType();
            }

            @Override
            public CharSequence getSectionHeader(int position) {
                if (recyclerView.getAdapter() != resultsAdapter || position < 0 || position >= resultsAdapter.getItemCount()) {
                    return "";
                }
                // The header text is whatever getEntityItemsCount returns for the row's type; null
                // becomes an empty header.
                String header = resultsAdapter.getEntityItemsCount(resultsAdapter.getDataRowsItem(position).getEntityType());
                return header == null ? "" : header;
            }
        }));
        // Reloads at once so the new adapters replace whatever list was shown.
        search(queryEditText.getText().toString());
    }

    /**
     * Shows the panel, focuses the query and reloads the list before asking for the keyboard;
     * SHOW_IMPLICIT lets the input method decline.
     */
    public void openSearch() {
        setVisibility(VISIBLE);
        queryEditText.requestFocus();
        search(queryEditText.getText().toString());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(queryEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The setText fires the text watcher, so this also reruns the search; null clears the field
     * and so brings back the suggestions. The cursor goes to the end so typing continues after the
     * inserted name.
     */
    public void setQueryText(String query) {
        queryEditText.setText(query == null ? "" : query);
        queryEditText.setSelection(queryEditText.getText().length());
    }

    /**
     * Ignores empty or null keywords and calls made before setAdapters.
     */
    public void updateSearchHistory(String keyword) {
        if (suggestionsAdapter != null && !TextUtils.isEmpty(keyword)) {
            suggestionsAdapter.updateSearchHistory(keyword);
        }
    }

    /**
     * A blank query reloads the suggestions with an empty query and no floor. Any other query is
     * trimmed and sent to the results adapter with a floor filter. Each branch does nothing while
     * its adapter is unset.
     */
    private void search(String query) {
        if (TextUtils.isEmpty(query.trim())) {
            if (suggestionsAdapter == null) {
                return;
            }
            // Rows are cleared before the reload here, while the results branch calls loadDataRows
            // alone.
            suggestionsAdapter.clearDataRows();
            suggestionsAdapter.loadDataRows("", null, searchObjectsOfInterest);
            recyclerView.setAdapter(suggestionsAdapter);
        } else {
            if (resultsAdapter == null) {
                return;
            }
            // Takes the map's floor only when "this floor only" is chosen and a listener exists;
            // without a listener it falls back to all floors. For example, CURRENT_FLOOR_ONLY on
            // floor HALLA gives HALLA, and SEARCH_ALL_FLOORS gives %.
            String floorFilter = searchFloorOption == SearchSelectorOptions.SearchFloorOption.CURRENT_FLOOR_ONLY && listener != null
                    ? listener.getCurrentFloorId() : "%";
            resultsAdapter.loadDataRows(query.trim(), floorFilter, searchObjectsOfInterest);
            // Swapping the adapter also turns the section headers on or off, since the
            // decoration's callback compares the shown adapter with resultsAdapter.
            recyclerView.setAdapter(resultsAdapter);
        }
    }

    /**
     * Opens the dialog preset with the current choices; on apply, both choices are replaced and
     * the list reloads for the text already typed.
     */
    private void openOptions() {
        new SearchSelectorOptions(getContext(), searchFloorOption, searchObjectsOfInterest,
                new SearchSelectorOptions.OnSearchSelectorOptionsListener() {
                    @Override
                    public void onSearchSelectorOptionsApply(SearchSelectorOptions.SearchFloorOption floorOption,
                                                             EnumSet<SearchSelectorOptions.SearchObjectOfInterest> objectsOfInterest) {
                        searchFloorOption = floorOption;
                        searchObjectsOfInterest = objectsOfInterest;
                        search(queryEditText.getText().toString());
                    }
                });
    }

    /**
     * Hides the keyboard through the query field's window token before the panel reports its
     * closing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(queryEditText.getWindowToken(), 0);
        }
    }
}
