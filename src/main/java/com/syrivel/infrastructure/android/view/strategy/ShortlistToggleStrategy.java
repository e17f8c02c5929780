package com.syrivel.infrastructure.android.view.strategy;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.infrastructure.android.view.favoritetoolbar.FavoriteToolbarStrategyFactory;
import com.syrivel.infrastructure.android.view.favoritetoolbar.IFavoriteToolbarStrategy;

/**
 * ToggleStrategy handling the shortlist state of an entity.
 * 
 * IsOn reads the state from the given database column
 * ToggleOn adds the entity to the shortlist through the corresponding strategy and shows a confirmation
 * ToggleOff removes the entity from the shortlist through the corresponding strategy
 *
 */
public class ShortlistToggleStrategy implements ToggleStrategy {

    private final Context context;
    private final String databaseIdColumnName;
    private final IFavoriteToolbarStrategy strategy;

    public ShortlistToggleStrategy(Context context, TargetType targetType, String databaseIdColumnName) {
        this.context = context;
        this.databaseIdColumnName = databaseIdColumnName;
        // The target type chooses which shortlist strategy handles the add and remove calls.
        this.strategy = FavoriteToolbarStrategyFactory.build(targetType);
    }

    @Override
    public boolean isOn(int viewID, Cursor cursor) {
        // Reads the cursor's current row, so the cursor must be positioned on the entity's row.
        // The viewID argument is not used.
        return SQLiteQueryUtils.getBoolean(cursor, databaseIdColumnName);
    }

    private void displayEntityHasBeenSuccessfullyShortlistedMessage(Context context, IFavoriteToolbarStrategy strategy, int viewID) {
        Toaster
                .newInfoToast(context, R.string.alert_bar_text, R.string.icon_rich_toast_favorite)
                .show();
    }

    @Override
    public void toggleOn(int viewID) {
        // The view ID is passed to the shortlist strategy as a string entity ID.
        strategy.shortList(context, String.valueOf(viewID));
        // The confirmation toast is shown only on adding. Removing shows nothing.
        displayEntityHasBeenSuccessfullyShortlistedMessage(context, strategy, viewID);
    }

    @Override
    public void toggleOff(int viewID) {
        strategy.unShortList(context, String.valueOf(viewID));
    }

    @Override
    public boolean requireLogin() {
        // Shortlisting always requires a logged-in user.
        return true;
    }
}
