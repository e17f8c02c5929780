package com.syrivel.infrastructure.android.activity;

import android.os.Bundle;

import com.syrivel.android.R;

/**
 * The home page (main_page_id, or the page given by PAGE_KEY): the root of the navigation history.
 */
public class HomeActivity extends PageFragmentActivity {

    @Override
    protected String getPageId() {
        String pageId = getIntent().getStringExtra("PAGE_KEY");
        // A missing or empty PAGE_KEY falls back to the main page.
        return pageId == null || pageId.isEmpty() ? getString(R.string.main_page_id) : pageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so the history is already empty when this page loads
        // and is stored in it.
        getATouchApplication().resetNavigationHistory();
        super.onCreate(savedInstanceState);
    }
}
