/*
 * Full-screen picker of a show location. It embeds a LocationListView, and when an entry is tapped
 * it returns that entry's title, foreign id, photo URL and profile URL as result extras with
 * RESULT_OK, then finishes.
 */
package com.syrivel.infrastructure.android.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.view.LocationListView;

/**
 * Lists the locations (booths and shared locations) of the show; the one picked is returned to the map
 * (read by SearchIntentResultHandler).
 */
public class LocationSearchActivity extends AppCompatActivity {

	/**
	 * Keys of the result extras; the caller must read them by these exact names.
	 */
	public static final String GEOZONE_NAME = "GEOZONE_NAME";
	public static final String GEOZONE_FOREIGN_ID = "GEOZONE_FOREIGN_ID";
	public static final String SHARED_LOCATION_PHOTO = "SHARED_LOCATION_PHOTO";
	public static final String SHARED_PROFILE_URL = "SHARED_PROFILE_URL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.search_title);
		setContentView(R.layout.activity_location_search);

		LinearLayout container = (LinearLayout) findViewById(R.id.location_search_view_container);
		LocationListView.onItemClickListener pickListener = new LocationListView.onItemClickListener() {
			@Override
			public void onClick(ZoneInfo zoneInfo, String title, String detailFid, String pictureUrl, String profileURL) {
				Intent result = new Intent();
				result.putExtra(GEOZONE_NAME, title);
				result.putExtra(GEOZONE_FOREIGN_ID, detailFid);
				result.putExtra(SHARED_LOCATION_PHOTO, pictureUrl);
				result.putExtra(SHARED_PROFILE_URL, profileURL);
				setResult(RESULT_OK, result);
				finish();
			}
		};
		// The same listener fills both listener slots, so either kind of tap ends in the same
		// result.
		LocationListView locationListView = new LocationListView(this, pickListener, pickListener, false, false);
		container.addView(locationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
