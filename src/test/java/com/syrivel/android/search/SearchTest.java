/*
 * Exercises the action-bar search from the home screen. search() opens the search field, types a
 * query and submits it, which leads to SearchActivity and a count per kind of result. The tests
 * follow one kind into its list and one row into its detail page. They also query the suggestion
 * provider for the earlier query and check the map search's recent-keyword adapter with and
 * without a typed start.
 */
package com.syrivel.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.searchView.listview.AbstractSearchSelectorAdapter;
import com.syrivel.android.uicomponents.searchView.listview.SearchEntity;
import com.syrivel.android.uicomponents.searchView.listview.SearchSelectorSuggestionsAdapter;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The action-bar search, run from the launcher through the start command's host. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final AppHost phone = new AppHost();

    /**
     * The three commands have to run in this order: the text field exists only after the search
     * action is tapped.
     */
    private void search(String text) throws Exception {
        phone.command("tap @action_search");
        phone.command("type @search_src_text " + text);
        phone.command("submit @search_src_text");
    }

    @Test
    public void aSearchCountsTheMatchesOfEachKindAndATapListsThem() throws Exception {
        phone.startToHome();

        search("acme");
        assertEquals(SearchActivity.class, phone.top().getClass());
        String results = phone.screen();
        // A kind with matches shows its count in brackets. "Products" appears bare, meaning no
        // count for that kind.
        assertTrue(results, results.contains("\"Exhibitors (2)\"") && results.contains("\"Products\""));

        phone.command("tap Exhibitors (2)");
        String list = phone.screen();
        assertTrue(list, list.contains("\"Exhibitors\"") && list.contains("\"Acme Packaging\""));
        RecyclerView rows = (RecyclerView) phone.top().findViewById(R.id.recyclerview_list);
        // The adapter's row count has to match the 2 in the label that was tapped.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void aResultRowOpensItsDetailPage() throws Exception {
        phone.startToHome();
        search("acme");
        phone.command("tap Exhibitors (2)");
        phone.command("tap Acme Robotics");

        String detail = phone.screen();
        assertTrue(detail, detail.contains("\"Exhibitor details\"") && detail.contains("@db_name TextView \"Acme Robotics\"")
                && detail.contains("@db_booth TextView \"A101\""));
    }

    @Test
    public void theNextSearchSuggestsTheEarlierQueries() throws Exception {
        phone.startToHome();
        search("acme");
        phone.command("back");

        SearchManager searchManager = (SearchManager) phone.top().getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchable = searchManager.getSearchableInfo(phone.top().getComponentName());
        Uri uri = Uri.parse("content://" + searchable.getSuggestAuthority() + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        try (Cursor suggestions = phone.top().getContentResolver().query(uri, null, searchable.getSuggestSelection(),
                new String[] {"ac"}, null)) {
            assertTrue(suggestions.moveToFirst());
            // The first suggestion row's query column holds the full earlier query "acme", so a
            // prefix finds a whole stored query.
            assertEquals("acme", suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
        }
    }

    @Test
    public void aKindWithoutMatchesHasNoCountAndListsNothing() throws Exception {
        phone.startToHome();

        search("acme");
        phone.command("tap Products");
        String list = phone.screen();
        // A kind with no matches still opens its list, titled "Products", showing the no-data
        // view.
        assertTrue(list, list.contains("\"Products\"") && list.contains("@recyclerview_no_data"));
    }

    @Test
    public void mapSearchListsRecentKeywordsMatchingTheTypedStart() throws Exception {
        phone.startToHome();
        // The listener does nothing because the test reads the adapter directly and never clicks a
        // row.
        SearchSelectorSuggestionsAdapter recent = new SearchSelectorSuggestionsAdapter(phone.top(),
                new AbstractSearchSelectorAdapter.OnSearchViewAdapterListener() {
                    @Override
                    public void onSearchItemClick(SearchEntity entity) {
                    }
                });
        recent.updateSearchHistory("Acme Robotics");
        recent.updateSearchHistory("Blue Ocean Foods");

        // With an empty start both stored keywords load. Rows are cleared before the "Acme" load,
        // which keeps only "Acme Robotics" and leaves out "Blue Ocean Foods".
        recent.loadDataRows("", null, null);
        assertEquals(2, recent.getItemCount());
        recent.clearDataRows();
        recent.loadDataRows("Acme", null, null);
        assertEquals(1, recent.getItemCount());
        assertEquals("Acme Robotics", recent.getItem(0));
    }
}
