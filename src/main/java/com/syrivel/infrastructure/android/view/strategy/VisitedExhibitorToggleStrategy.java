/*
 * A toggle for an exhibitor's visited flag. It reads the flag from the cursor's "visited" column,
 * persists each change through a data provider, and then shows a toast.
 */
package com.syrivel.infrastructure.android.view.strategy;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.domain.map.provider.VisitableBoothDataProvider;
import com.syrivel.infrastructure.android.dataprovider.FavoriteVisitableBoothDataProvider;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;
import com.syrivel.infrastructure.android.view.Toaster;

public class VisitedExhibitorToggleStrategy implements ToggleStrategy {

	private static final String VISITED_COLUMN_NAME = "visited";

	private VisitableBoothDataProvider visitableBoothDataProvider;
	private Context context;

	public VisitedExhibitorToggleStrategy(Context context) {
		this.context = context;
		visitableBoothDataProvider = new FavoriteVisitableBoothDataProvider(context);
	}
	
	private void showToast(int iconTextId, int messageId) {
		Toaster.newInfoToast(context, messageId, iconTextId).show();
		
	}
	
	@Override
	public boolean isOn(int viewID, Cursor cursor) {
		// viewID is ignored here; the flag comes from the cursor's current row.
		return SQLiteQueryUtils.getBoolean(cursor, VISITED_COLUMN_NAME);
	}

	@Override
	public void toggleOn(int viewID) {
		// The change is persisted before the confirmation toast is shown.
		visitableBoothDataProvider.markExhibitorAsVisited(viewID);
		showToast(R.string.icon_rich_toast_visited, R.string.alert_bar_exhibitor_set_visited);
	}

	@Override
	public void toggleOff(int viewID) {
		visitableBoothDataProvider.markExhibitorAsNotVisited(viewID);
		// The same icon is used for both states, and only the message differs.
		showToast(R.string.icon_rich_toast_visited, R.string.alert_bar_exhibitor_set_not_visited);
	}

	@Override
	public boolean requireLogin() {
		// Always requires login.
		return true;
	}

}
