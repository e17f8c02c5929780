/*
 * Builds the action bar menu for a page described by an XMLNode. Menu resources are inflated in a
 * fixed order: the search menu always, then the share menu, then the tutorial menu, then an
 * overflow spinner, so items appear in that sequence. The share and tutorial menus depend on what
 * the node contains, and the spinner appears only when the style factory returns a non-empty
 * adapter. While setting up search, the framework's SearchView child views are found by their
 * "android:id/..." names and recoloured, and private fields are changed through reflection.
 * Whenever a reflective step throws, it is skipped.
 */
package com.syrivel.android.uicomponents.menu;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.menu.style.MenuItemStyleFactory;
import com.syrivel.infrastructure.android.utils.ActionUtils;
import com.syrivel.infrastructure.android.utils.TutorialUtils;
import com.syrivel.infrastructure.plist.XMLNode;

import java.lang.reflect.Field;

public class ActionMenuInflater {

	public static void inflate(final Activity activity, final Menu menu, XMLNode xmlPage) {
		// The "actionMenu" attribute serves both as the key for the overflow adapter and for the
		// tutorial check below.
		final String uri = xmlPage.getAttribute("actionMenu");
		final MenuInflater inflater = activity.getMenuInflater();
		
		initSearchView(activity, inflater, menu);
		
		if (ActionUtils.containShareActionsNode(xmlPage)) {
			inflater.inflate(R.menu.share_menu, menu);
		}
		
		// The && short-circuits, so uri is dereferenced only when the page has a tutorial
		// reference; in that case the attribute must be present. A page whose actionMenu is
		// "MainMenu" in any letter case gets no tutorial item.
		if (TutorialUtils.containTutorialRef(xmlPage) && !uri.equalsIgnoreCase("mainmenu")) {
			inflater.inflate(R.menu.tutorial_menu, menu);
		}
		
		createOverlayMenu(activity, uri, menu, inflater);
	}

	private static void initSearchView(final Activity activity, final MenuInflater inflater, final Menu menu) {
		final int actionbarColorNormal = ContextCompat.getColor(activity, R.color.actionbar_title);
		final int actionbarColorFocus = ContextCompat.getColor(activity, R.color.grey_ton5);
		final int actionbarTextColor = ContextCompat.getColor(activity, R.color.grey_ton10);
		final Drawable actionbarSearchViewBackground = ContextCompat.getDrawable(activity, R.color.ton2);

		// Must run before findItem below, because the action_search item comes from this menu
		// resource.
		inflater.inflate(R.menu.action_bar_pages_activity, menu);
		SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(activity
				.getComponentName()));
		
		//SearchView background
		int resIdFrame = activity.getResources().getIdentifier("android:id/search_edit_frame", null, null);
		// getIdentifier with a fully qualified "android:id/..." name and null type and package
		// resolves the framework's own view id inside SearchView.
		View viewFrame = searchView.findViewById(resIdFrame);
		viewFrame.setBackground(actionbarSearchViewBackground);
		
		//SearchView text
		int resIdText = activity.getResources().getIdentifier("android:id/search_src_text", null, null);
		// The hint takes the focus colour and typed text takes the text colour; both are resolved
		// from resources at the top of the method.
		EditText searchText = (EditText) searchView.findViewById(resIdText);
		searchText.setHintTextColor(actionbarColorFocus);
		searchText.setTextColor(actionbarTextColor);
		
		//Remove blinking cursor
		try {
	        // Writes 0 into TextView's private cursor drawable resource field by reflection. Any
	        // exception, such as the field not existing on this platform, leaves the cursor as it
	        // was.
	        Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
	        cursorDrawableRes.setAccessible(true);
	        cursorDrawableRes.set(searchText, 0);
		}
		catch(Exception e){
			
		}
		
		//Set SearchView close and voice icons to actionbarTextColor
		setIconColor(searchView, "android:id/search_close_btn", actionbarTextColor);
		// Both icons are tinted with the text colour by setIconColor, which multiplies their
		// pixels by it.
		setIconColor(searchView, "android:id/search_voice_btn", actionbarTextColor);
		
		//Hide SearchView search icon
		try {
	        // Hides the magnifier hint by zeroing the bounds of SearchView's private hint
	        // drawable. If reflection or the cast fails, the catch block keeps the icon visible
	        // and swaps its tint as search state changes.
	        Field searchHintIcon = SearchView.class.getDeclaredField("mSearchHintIcon");
	        searchHintIcon.setAccessible(true);
	        Drawable drawable = (Drawable) searchHintIcon.get(searchView);
	        drawable.setBounds(0, 0, 0, 0);
		}
		catch(Exception e){
			//If we haven't been able to remove the search icon display it with normal color if search is not performed or focused, 
			//with focus color if search is focused
			
			setIconColor(searchView, "android:id/search_mag_icon", actionbarColorNormal);
			
			// Fallback tint rules: opening search switches the icon to the focus colour, and
			// closing it restores the normal colour.
			searchView.setOnSearchClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setIconColor(searchView, "android:id/search_mag_icon", actionbarColorFocus);
				}
			});

			searchView.setOnCloseListener(new SearchView.OnCloseListener() {
				@Override
				public boolean onClose() {
					setIconColor(searchView, "android:id/search_mag_icon", actionbarColorNormal);
					// Returning false lets SearchView carry out its default close behaviour after
					// the icon is recoloured.
					return false;
				}
			});
		
			searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Only gaining focus recolours the icon; losing focus leaves the focus colour
					// until the close listener runs.
					if (hasFocus) {
						setIconColor(searchView, "android:id/search_mag_icon", actionbarColorFocus);
					}
	
				}
			});
		}
		
	}

	/**
	 * Resolves the framework id by name, then tints the ImageView's drawable with MULTIPLY. White
	 * pixels become exactly `color`, and transparent pixels stay transparent.
	 */
	private static void setIconColor(View sv, String idSource, int color) {
		int resId = sv.getContext().getResources().getIdentifier(idSource, null, null);
		ImageView v = (ImageView) sv.findViewById(resId);
		v.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Attaches a spinner of overflow entries built for `uri`. A null or empty adapter adds nothing
	 * to the menu.
	 */
	private static void createOverlayMenu(final Context context, final String uri, final Menu menu,
			final MenuInflater inflater) {

		final SpinnerAdapter adapter = MenuItemStyleFactory.createToolbarOverlayMenuAdapter(context, uri);
		if (adapter != null && adapter.getCount() > 0) {
			inflater.inflate(R.menu.actionbar_overflow_menu, menu);
			final MenuItem item = menu.findItem(R.id.item_overflow);
			// If the inflated resource lacks item_overflow, or it has no action view, the menu
			// keeps the item but no adapter is attached.
			if (item == null) {
				return;
			}
			final Spinner spin = (Spinner) item.getActionView();
			if (spin == null) {
				return;
			}
			spin.setAdapter(adapter);
		}
	}
}
