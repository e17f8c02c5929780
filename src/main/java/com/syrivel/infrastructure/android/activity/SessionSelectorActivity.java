/*
 * Shows a filterable list of sessions and returns the one the user taps to the calling activity as
 * a result. The caller may pass a date string in SQL date format under the filter key; it is
 * parsed and handed to SessionListView, and a parse failure drops it. Each text change in the
 * search bar is forwarded to the list's filter. A tap copies the session's fields into this
 * activity's fields, which returnSelectedSessionToParentActivity packs into a RESULT_OK intent
 * before closing.
 */
package com.syrivel.infrastructure.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.infrastructure.android.view.SessionListView;

import java.util.Date;

public class SessionSelectorActivity extends AppCompatActivity {


    //RESULT INTENT KEYS

    public static final String LOCATION = "location";
    /**
     * Callers read the selected session from the result intent with these keys; the id uses the
     * plain key "id".
     */
    public static final String SESSION_NAME = "sessionName";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String SESSION_ID = "id";

    //caller intent keys
    public static final String SESSION_DATE_FILTER_KEY = "filter";


    /**
     * Selection state starts as blank strings, null dates and id 0. Only the list's click callback
     * fills it, just before the result is built.
     */
    protected String location = "";
    protected String sessionName = "";
    protected Date sessionStart;
    protected Date sessionEnd;
    protected Integer foreignObjectId = 0;
    private EditText boothLocationEditText;
    private SessionListView sessionListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_search);

        LinearLayout holder = (LinearLayout) findViewById(R.id.location_search_view_container);

        // Full-width, wrap-height params used when the session list is added below the search bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Inflated with no parent, so its margins come from the explicit layout params passed when
        // it is added to the holder.
        LinearLayout searchBar = (LinearLayout) getLayoutInflater().inflate(R.layout.location_search_bar_layout, null);

        LinearLayout.LayoutParams layoutParamsSearchBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsSearchBar.setMargins(10, 20, 10, 0);
        searchBar.setPadding(0, 10, 0, 20);
        holder.addView(searchBar, layoutParamsSearchBar);

        Bundle bundle = getIntent().getExtras();
        Date sessionDateFilter = null;
        if (bundle != null) {
            // A missing key or empty value leaves sessionDateFilter null.
            String stringSessionDateFilter = bundle.containsKey(SESSION_DATE_FILTER_KEY) ? bundle.getString(SESSION_DATE_FILTER_KEY) : "";
            if (StringUtils.isNotNullAndNotEmpty(stringSessionDateFilter)) {

                try {
                    // Any exception from parsing, such as text not in the SQL date format, is
                    // swallowed and null is passed to the list instead.
                    sessionDateFilter = SimpleDateFormatCache.getSQLDateFormat().parse(stringSessionDateFilter);
                } catch (Exception e) {
                    sessionDateFilter = null;
                }
            }

        }

        sessionListView = new SessionListView(this, new SessionListView.SessionListOnClickListener() {
            public void onClick(String name, String location, Date start, Date end, Integer id) {
                sessionName = name;
                // Qualified with the activity name because the callback's location parameter
                // shadows the field.
                SessionSelectorActivity.this.location = location;
                sessionStart = start;
                sessionEnd = end;
                foreignObjectId = id;
                returnSelectedSessionToParentActivity();
            }
        }, sessionDateFilter);

        // Looked up after the search bar has been added to the holder, so the lookup covers the
        // inflated bar.
        boothLocationEditText = (EditText) findViewById(R.id.location_selection_search_editText);
        boothLocationEditText.addTextChangedListener(filterTextWatcher);
        // Added after the search bar, so the list sits below it in the holder.
        holder.addView(sessionListView, layoutParams);

    }

    protected void returnSelectedSessionToParentActivity() {
        Intent intent = new Intent();
        intent.putExtra(LOCATION, this.location);
        intent.putExtra(SESSION_NAME, this.sessionName);

        // Dates travel as Serializable extras; an unset date is put as null.
        intent.putExtra(START_DATE, this.sessionStart);
        intent.putExtra(END_DATE, this.sessionEnd);
        intent.putExtra(SESSION_ID, this.foreignObjectId);

        // The list's window token is used to close the keyboard before the activity finishes.
        hideKeyboard();

        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Created with the activity but only attached in onCreate after sessionListView is assigned,
     * so filter is never called on a null list.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            sessionListView.filter(s);
        }
    };

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(sessionListView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
