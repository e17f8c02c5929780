/*
 * Lets the user pick an exhibitor booth from a filterable list and returns it to the calling
 * activity. buildView stacks a search bar above an ExhibitorListView, and typing in the search
 * field filters the list through a text watcher. Tapping an exhibitor copies its fields into this
 * activity, puts them into a RESULT_OK intent and finishes. If SAVE_TO_CURRENT_LOCATION_KEY is
 * true, it also stores the booth as a MapLocation and sends a SET_LOCATION statistic. The static
 * helper rebuilds a map location from such a result intent.
 */
package com.syrivel.android.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.map.location.IMapLocation;
import com.syrivel.domain.map.location.MapLocation;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.utils.SerializerFactory;
import com.syrivel.infrastructure.android.view.ExhibitorListView;

public class LocationSelectionActivity extends AppCompatActivity {

    /**
     * Keys of the result intent's extras, also read back by
     * buildLocationFromLocationSelectionResult.
     */
    public static final String BOOTH_NUMBER = "boothNumber";
    public static final String EXHIBITOR_NAME = "exhibitorName";
    public static final String BOOTH_FOREIGN_OBJECT_ID = "foreignObjectId";
    public static final String BOOTH_GEO_ZONE_ID = "boothGeoZoneId";
    public static final String EXHIBITOR_ID = "exhibitorId";
    public static final String EXHIBITOR_FOREIGN_ID = "exhibitorForeignId";

    /**
     * Keys read from the starting intent: whether to persist the pick, a hint for the search
     * field, and an initial search text.
     */
    public static final String SAVE_TO_CURRENT_LOCATION_KEY = "SAVE_TO_CURRENT_LOCATION_KEY";
    public static final String INTENT_KEY_CUSTOM_HINT_TEXT = "INTENT_KEY_CUSTOM_HINT_TEXT";
    public static final String INTENT_KEY_DEFAULT_SEARCH = "INTENT_KEY_DEFAULT_SEARCH";

    /**
     * Empty strings and 0 until an exhibitor is tapped.
     */
    private String boothNumber = "";
    private String exhibitorName = "";
    private String boothForeignObjectId = "";
    private String exhibitorForeignId = "";
    private String geozoneId = "";
    private int exhibitorID = 0;

    private ExhibitorListView exhibitorListView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_search);

        buildView();
    }

    private void buildView(){
        final LinearLayout container = (LinearLayout)findViewById(R.id.location_search_view_container);

        final LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inflated without a parent, so searchBarParams supplies its layout params when it is
        // added.
        final LinearLayout searchBarLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.location_search_bar_layout, null);

        final LinearLayout.LayoutParams searchBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and padding are raw pixel values.
        searchBarParams.setMargins(10,20,10,0);
        searchBarLayout.setPadding(0,10,0,20);

        container.addView(searchBarLayout, searchBarParams);

        // Stores the tapped exhibitor in the fields first, because
        // returnSelectedExhibitorToParentActivity builds the result from them.
        exhibitorListView = new ExhibitorListView(LocationSelectionActivity.this, new ExhibitorListView.ExhibitorListOnClickListener() {
            @Override
            public void onClick(final String exhibitorName, final String boothNumber, final String exhibitorForeignObjectId, final String geozoneId, final int exhibitorId, final String exhibitorForeignId) {

                LocationSelectionActivity.this.exhibitorName = exhibitorName;
                LocationSelectionActivity.this.boothNumber = boothNumber;
                LocationSelectionActivity.this.boothForeignObjectId = exhibitorForeignObjectId;
                LocationSelectionActivity.this.geozoneId = geozoneId;
                LocationSelectionActivity.this.exhibitorID = exhibitorId;
                LocationSelectionActivity.this.exhibitorForeignId = exhibitorForeignId;

                returnSelectedExhibitorToParentActivity();

                // Runs after finish() has been requested; finish only schedules the close, so
                // persisting and the statistic still execute.
                if (getIntent().getBooleanExtra(SAVE_TO_CURRENT_LOCATION_KEY, false)) {
                    persistSelectedExhibitorBoothInSharedPreferences();
                    StatisticSender.send(LocationSelectionActivity.this, EventStatType.SET_LOCATION, "Map:FloorplanHelper", exhibitorForeignObjectId);
                }
            }
        });

        final EditText searchEditText = (EditText)findViewById(R.id.location_selection_search_editText);
        TextInputLayout textInputLayout = (TextInputLayout)findViewById(R.id.locationTextEditor_textInput);

        // The watcher is attached before the default text is set, so a default search filters the
        // list at once. This works because exhibitorListView already exists.
        searchEditText.addTextChangedListener(filterTextWatcher);

        final Bundle extras = getIntent().getExtras();
        // Both extras are optional; with no extras bundle the field keeps its layout hint and
        // stays empty.
        if(extras != null && extras.containsKey(INTENT_KEY_CUSTOM_HINT_TEXT)) {
            searchEditText.setHint(extras.getString(INTENT_KEY_CUSTOM_HINT_TEXT));
        }
        if(extras != null && extras.containsKey(INTENT_KEY_DEFAULT_SEARCH)) {
            searchEditText.setText(extras.getString(INTENT_KEY_DEFAULT_SEARCH));
        }

        textInputLayout.setSelected(false);
        textInputLayout.setFocusable(true);
        textInputLayout.setFocusableInTouchMode(true);

        // Added after the search bar, so the list sits below it.
        container.addView(exhibitorListView, containerParams);

    }

    private void persistSelectedExhibitorBoothInSharedPreferences() {
        // Persists the booth id, geozone and exhibitor foreign id through the location serializer.
        MapLocation.build(boothForeignObjectId, geozoneId, exhibitorForeignId).storeIn(SerializerFactory.createLocationSerializer(this));
    }

    /**
     * Hides the keyboard using the list's window token, sets RESULT_OK with all six fields, then
     * finishes.
     */
    protected void returnSelectedExhibitorToParentActivity() {
        final Intent intent = new Intent();
        intent.putExtra(BOOTH_NUMBER, boothNumber);
        intent.putExtra(EXHIBITOR_NAME, exhibitorName);
        intent.putExtra(BOOTH_FOREIGN_OBJECT_ID, boothForeignObjectId);
        intent.putExtra(BOOTH_GEO_ZONE_ID, geozoneId);
        intent.putExtra(EXHIBITOR_ID, exhibitorID);
        intent.putExtra(EXHIBITOR_FOREIGN_ID, exhibitorForeignId);

        hideKeyboard();
        setResult(RESULT_OK, intent);

        finish();
    }

    private void hideKeyboard() {
        final InputMethodManager lInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lInputManager.hideSoftInputFromWindow(exhibitorListView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Initialized with the instance, before onCreate, so it exists when buildView attaches it.
     * Each text change passes the whole current text to the list's filter.
     */
    private TextWatcher filterTextWatcher = new TextWatcher(){
        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            exhibitorListView.filter(charSequence);
        }

        @Override
        public void afterTextChanged(final Editable arg0) {}

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    };


    /*
     *****************************************************************************
     * PUBLIC STATIC METHOD
     ****************************************************************************
     */

    public static IMapLocation buildLocationFromLocationSelectionResult(final Intent data) {
        // Reads three of the six extras; any missing one comes back null from getStringExtra and
        // goes to MapLocation.build as is.
        final String exhibitorIdString = data.getStringExtra(EXHIBITOR_FOREIGN_ID);
        final String boothIdString = data.getStringExtra(BOOTH_FOREIGN_OBJECT_ID);
        final String exhibitorGeozoneId = data.getStringExtra(BOOTH_GEO_ZONE_ID);
        return MapLocation.build(boothIdString, exhibitorGeozoneId, exhibitorIdString);
    }
}
