/*
 * Hosts a two-field search screen for picking an origin and a destination booth, with a filterable
 * location list below the fields. Typing in either field filters the shared list, focus tells the
 * presenter which field is active, and list clicks go to the presenter, which drives the fields
 * back through the WayFindingUI methods. The presenter is built after the list view and is seeded
 * from the launching intent's extras. Once a pair is chosen, it is written into the activity
 * result under the same extra keys the intent is read with.
 */
package com.syrivel.infrastructure.android.activity.map;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationChanged;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.domain.wayfinding.ui.BoothSelectionDialogPresenter;
import com.syrivel.domain.wayfinding.ui.WayFindingUI;
import com.syrivel.infrastructure.android.view.ClearableEditText;
import com.syrivel.infrastructure.android.view.LocationListView;
import com.syrivel.infrastructure.android.view.map.utils.BoothSelection;
import com.squareup.otto.Subscribe;

public class WayFindingActivity extends AppCompatActivity implements WayFindingUI {

	/**
	 * Callback the presenter is given to report a completed origin/destination pair.
	 */
	public interface WayFindingViewListener {
		void onWayFindingSelected(BoothSelection origin, BoothSelection destination);
	}

	/**
	 * Created in initPresenter(), after the list view exists. Every listener in this class
	 * dereferences it.
	 */
	private BoothSelectionDialogPresenter presenter;
	private LocationListView locationListView;
	/**
	 * Stays null until the first OnLocationChanged event, after which it holds only the latest
	 * position.
	 */
	private GeolocationPosition lastUserPosition;

	private LinearLayout myCurrentPositionButton;
	private ClearableEditText originLocation;
	private ClearableEditText destinationLocation;
	private ObjectAnimator rotationAnimation;

	/**
	 * One watcher instance is shared by both fields, so either field's text becomes the list
	 * filter on every change.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		// Filters with the whole current text of whichever field changed, not just the inserted
		// characters.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			locationListView.filter(s);
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// do nothing
		}

		public void afterTextChanged(Editable s) {
			// do nothing
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.search_title);
		setContentView(R.layout.activity_location_search);
		setTitle(R.string.map_wayfinding_dialog_title);

		if(getActionBar() != null){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		buildView();
	}


	private void buildView() {
		LinearLayout container = (LinearLayout) findViewById(R.id.location_search_view_container);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// The bar is added to the container first so that the activity-wide findViewById lookups
		// below can reach the views it holds.
		container.addView((LinearLayout) getLayoutInflater().inflate(R.layout.wayfinding_bar_layout, null), params);

		ImageView switchDestinationButton = (ImageView) findViewById(R.id.switch_destination_button);
		// A single target value means each start animates from the button's current rotation to
		// 180 degrees.
		rotationAnimation = ObjectAnimator.ofFloat(switchDestinationButton, View.ROTATION, 180f);
		rotationAnimation.setRepeatMode(ValueAnimator.RESTART);

		switchDestinationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The presenter owns the switch logic. switchLocation() further down only plays
				// the animation.
				presenter.switchLocation();
			}
		});

		originLocation = (ClearableEditText) findViewById(R.id.booth_origin_location);
		originLocation.setHint(getString(R.string.map_a_star_dialog_from));
		originLocation.setEllipsize(TextUtils.TruncateAt.END);
		originLocation.setHintTextColor(getResources().getColor(R.color.transparent_white));
		originLocation.setTextColor(getResources().getColor(R.color.white));
		originLocation.addTextChangedListener(filterTextWatcher);
		originLocation.addTextClearedListener(new ClearableEditText.TextClearedListener() {
			@Override
			public void textCleared(String previousStartBoothBoxText) {
				// Clearing the origin text also drops the presenter's stored start booth, so the
				// old selection is not kept behind an empty field.
				presenter.resetStartData();
			}
		});

		destinationLocation = (ClearableEditText) findViewById(R.id.booth_destination_location);
		destinationLocation.setHint(getString(R.string.map_a_star_dialog_to));
		destinationLocation.setEllipsize(TextUtils.TruncateAt.END);
		destinationLocation.setHintTextColor(getResources().getColor(R.color.transparent_white));
		destinationLocation.setTextColor(getResources().getColor(R.color.white));
		destinationLocation.addTextChangedListener(filterTextWatcher);
		destinationLocation.addTextClearedListener(new ClearableEditText.TextClearedListener() {
			@Override
			public void textCleared(String previousEndBoothBoxText) {
				// Mirrors the origin field's behaviour for the destination booth.
				presenter.resetDestinationData();
			}
		});


		// Order matters here: the presenter constructor takes locationListView, so the list must
		// be inflated first.
		inflateLocationListView(container);
		initPresenter();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The Up button finishes directly and does not call presenter.applyDataChange(),
			// unlike onBackPressed().
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public MapPosition getLastUserPosition() {
		return null;
	}

	@Override
	public boolean userPositionAvailable() {
		return false;
	}

	private void initPresenter() {
		// The result intent uses the same eight keys that updatePresenterFromIntent() reads, so a
		// caller can pass a previous result back in to prefill the fields.
		this.presenter = new BoothSelectionDialogPresenter(this, locationListView, new WayFindingViewListener() {
			@Override
			public void onWayFindingSelected(BoothSelection origin, BoothSelection destination) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("ORIGIN_NAME", origin.getName());
				returnIntent.putExtra("ORIGIN_FOREIGN_ID", origin.getForeignId());
				returnIntent.putExtra("DESTINATION_NAME", destination.getName());
				returnIntent.putExtra("DESTINATION_FOREIGN_ID", destination.getForeignId());

				returnIntent.putExtra("ORIGIN_SHARED_LOCATION_PHOTO", origin.getLocationPhoto());
				returnIntent.putExtra("ORIGIN_SHARED_PROFILE_URL", origin.getLocationProfileURL());
				returnIntent.putExtra("DESTINATION_SHARED_LOCATION_PHOTO", destination.getLocationPhoto());
				returnIntent.putExtra("DESTINATION_SHARED_PROFILE_URL", destination.getLocationProfileURL());

				// This only stores the result. The activity stays open until close() or a back
				// press finishes it.
				setResult(RESULT_OK,returnIntent);
			}
		});
		// Runs after the presenter is assigned, because seeding calls methods on it.
		updatePresenterFromIntent();
	}

	private void updatePresenterFromIntent() {
		Bundle bundleExtras = getIntent().getExtras();
		// Without extras both fields start empty. Any single missing key arrives as null from
		// getString.
		if (bundleExtras != null) {
			String originName = bundleExtras.getString("ORIGIN_NAME");
			String originId = bundleExtras.getString("ORIGIN_FOREIGN_ID");
			String originSharedLocationPhotoUrl = bundleExtras.getString("ORIGIN_SHARED_LOCATION_PHOTO");
			String originSharedProfileUrl = bundleExtras.getString("ORIGIN_SHARED_PROFILE_URL");
			presenter.setStartData(originName, originId, originSharedLocationPhotoUrl, originSharedProfileUrl);

			String destName = bundleExtras.getString("DESTINATION_NAME");
			String destId = bundleExtras.getString("DESTINATION_FOREIGN_ID");
			String destSharedLocationPhotoUrl = bundleExtras.getString("DESTINATION_SHARED_LOCATION_PHOTO");
			String destSharedProfileUrl = bundleExtras.getString("DESTINATION_SHARED_PROFILE_URL");
			presenter.setDestinationData(destName, destId, destSharedLocationPhotoUrl, destSharedProfileUrl);
		}
	}

	private void inflateLocationListView(LinearLayout container) {
		new SharedPreferencesWrapper(this);
		// Both click listeners forward to the same presenter method, so the presenter decides from
		// its own state which field the clicked item fills.
		locationListView = new LocationListView(this,
				new LocationListView.onItemClickListener() {
					@Override
					public void onClick(LocationListView.onItemClickListener.ZoneInfo zoneInfo, String name, String id, String locationPhotoUrl, String profileUrl) {
						presenter.onBoothListItemClick(name, id, locationPhotoUrl, profileUrl);
					}

				},
				new LocationListView.onItemClickListener() {
					@Override
					public void onClick(LocationListView.onItemClickListener.ZoneInfo zoneInfo, String name, String id, String locationPhotoUrl, String profileUrl) {
						presenter.onBoothListItemClick(name, id, locationPhotoUrl, profileUrl);
					}
				}, false, false);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		container.addView(locationListView, params);

		myCurrentPositionButton = (LinearLayout) findViewById(R.id.my_position);
		// The my_position view may not exist in the inflated layout, so its listener is attached
		// only when the view is found.
		if (myCurrentPositionButton != null) {
			setMyCurrentPositionListener();
		}
		setFieldListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private void setMyCurrentPositionListener() {
		myCurrentPositionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	private void setFieldListener() {
		originLocation.addTextChangedListener(filterTextWatcher);
		originLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus is reported, telling the presenter which field the next list
				// click should fill. Losing focus is ignored.
				if (hasFocus) {
					presenter.onStartBoothBoxClick();
				}
			}
		});
		destinationLocation.addTextChangedListener(filterTextWatcher);
		destinationLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					presenter.onEndBoothBoxClick();
				}
			}
		});
	}


	/**
	 * Otto calls this for each posted OnLocationChanged event while the activity is registered as
	 * a subscriber. Only the latest position is kept.
	 */
	@Subscribe
	public void onLocationChanged(OnLocationChanged position) {
		this.lastUserPosition = position.getPosition();
		Log.d("11111111", " WayFindingActivity");
	}

	///////////////////////////////////// View ///////////////////////////////

	@Override
	public void filterList(String searchText) {
		locationListView.filter(searchText);
	}

	/**
	 * Gives keyboard focus to the destination booth field.
	 */
	@Override
	public void selectEndBoothBox() {
		destinationLocation.requestFocus();
	}

	@Override
	public void selectStartBoothBox() {
		originLocation.requestFocus();
	}

	@Override
	public void setStartBoothBoxText(String name, String foreignId) {
		// foreignId is not shown in the field. Only the name is displayed.
		originLocation.setText(name);
		if(name != null) {
			// Puts the cursor after the last character, so further typing appends to the name.
			originLocation.setSelection(name.length());
		}
	}

	@Override
	public void setEndBoothBoxText(String name, String foreignId) {
		destinationLocation.setText(name);
		if(name != null) {
			destinationLocation.setSelection(name.length());
		}
	}

	@Override
	public String getEndBoothBoxText() {
		// Returns whatever is currently typed, which may differ from the booth the presenter last
		// selected.
		return destinationLocation.getText();
	}

	@Override
	public String getStartBoothBoxText() {
		return originLocation.getText();
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void displayIdenticalBoothErrorMessage() {
		Toast.makeText(this, R.string.map_wayfinding_error_message_identical_booths, Toast.LENGTH_LONG).show();
	}

	@Override
	public void switchLocation() {
		// Plays only the button rotation. The field contents are changed through the
		// setStart/EndBoothBoxText calls.
		rotationAnimation.start();
	}

	@Override
	public String getMyPositionExpression() {
		return getString(R.string.map_wayfinding_my_position_button);
	}

	@Override
	public void saveLastUserLocation() {
		if (lastUserPosition != null) {
			// Nothing is saved until at least one location event has arrived.
			MapPositionPersistentStorage.saveIAmHere(this, lastUserPosition);
		}
	}

	@Override
	public void onBackPressed() {
		// Runs before super.onBackPressed() because the result must be set before the activity
		// finishes for the caller to receive it.
		presenter.applyDataChange();
		super.onBackPressed();
	}


}
