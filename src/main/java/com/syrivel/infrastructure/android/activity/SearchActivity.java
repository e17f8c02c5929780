/*
 * Handles a search launched through the Android search framework. On creation it reads the query
 * from the launching intent's SearchManager.QUERY extra, reports it as a statistics event, and
 * records it in the app's user data and in the recent-suggestions store. Once the page view is
 * attached, taps on result rows go to the tapped SearchViewItem.
 */
package com.syrivel.infrastructure.android.activity;

import android.app.SearchManager;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.widget.AdapterView;

import com.syrivel.android.R;
import com.syrivel.android.gui.search.recent.SuggestionProvider;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.entity.userdata.UserSearch;
import com.syrivel.domain.view.IView;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.list.CustomListView;
import com.syrivel.infrastructure.android.view.search.SearchViewItem;

import java.util.Date;

public class SearchActivity extends PageFragmentActivity {

    @Override
    protected String getPageId() {
        // The page id comes from a string resource, so the result page is identified by that
        // resource rather than by the class.
        return getString(R.string.search_result_menu_page_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String query = this.getIntent().getStringExtra(SearchManager.QUERY);

        // The statistic is sent before the history write, and both get the query exactly as read
        // from the intent.
        sendStatEvent(query);
        saveSearchHistory(query);
    }

    private void saveSearchHistory(String query) {
        // A new UserSearch object stamped with the current time is built for every search,
        // including repeated queries.
        UserSearch searchHistoryEntry = new UserSearch(new Date(), query);
        UserDataProvider.insert(this, searchHistoryEntry);
        // The query is also saved through SearchRecentSuggestions under SuggestionProvider's
        // authority and mode. Those values must match the provider for the search box to offer it.
        // The second argument, a display line, is null.
        new SearchRecentSuggestions(this, SuggestionProvider.AUTHORITIES, SuggestionProvider.MODE).saveRecentQuery(query, null);
    }

    private void sendStatEvent(String query) {
        // Recorded as a DO_SEARCH event from the current page, with the query as value and
        // "global" as the last argument.
        StatisticSender.sendFromCurrentPage(this, EventStatType.DO_SEARCH, query, "global");
    }

    @Override
    public void afterViewAddedToFragment(IView<View> view) {
        // The list is looked up only once the view is in the fragment. If it is not found, no
        // click hook is installed.
        CustomListView listView = (CustomListView) findViewById(R.id.custom_list_view_id);
        if (listView != null) {
            // Each clicked row is cast to SearchViewItem, so the list's rows must be that view
            // type; the row handles its own selection.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ((SearchViewItem) view).onSearchSelected();
                }
            });
        }
    }
}
