/*
 * Dialog content that inflates a location list with a search box. Each change to the search text
 * filters the list, and item clicks go to the listener given to the constructor.
 */
package com.syrivel.atouch.domain.geolocalization;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.view.ClearableEditText;
import com.syrivel.infrastructure.android.view.LocationListView;

public class CurrentUserPositionSelectorView extends LinearLayout {

    private LocationListView locationListView;

    private final LocationListView.onItemClickListener onItemClickListener;

    /**
     * Created as a field initializer before the constructor body runs. It touches locationListView
     * only when the text changes, which happens after buildView has assigned that field.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The list is filtered by the whole current text on every change.
            locationListView.filter(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Not used
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Not used
        }
    };

    public CurrentUserPositionSelectorView(Context context, LocationListView.onItemClickListener clickListener) {
        super(context);
        // The listener must be stored before buildView, which hands it to the list view.
        this.onItemClickListener = clickListener;
        buildView(context);
    }

    private void buildView(Context context) {
        inflate(context, R.layout.location_selector_item_layout, this);

        locationListView = (LocationListView) findViewById(R.id.exhibitor_list_view);
        locationListView.setOnLocationClickListener(onItemClickListener);

        ClearableEditText exhibitorSearchEditText = (ClearableEditText) findViewById(R.id.booth_search_box);
        exhibitorSearchEditText.setHint(context.getString(R.string.search_booth_hint));
        exhibitorSearchEditText.addTextChangedListener(filterTextWatcher);
    }
}
