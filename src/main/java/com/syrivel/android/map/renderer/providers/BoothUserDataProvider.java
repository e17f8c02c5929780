package com.syrivel.android.map.renderer.providers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.floorplan.FloorPlan;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.concurrent.ConcurrentHashMap;

/**
 * This class centralizes the favorite and visited data of the booths of a floor plan
 */
public class BoothUserDataProvider {
    private final Context context;
    /**
     * Keyed by floor element, not by row id, so several rows for the same booth end up as one
     * entry.
     */
    private final ConcurrentHashMap<FloorElement, BoothUserData> userData = new ConcurrentHashMap<>();

    public BoothUserDataProvider(Context context) {
        this.context = context;
    }

    public void setMode(ViewMode viewMode) {

    }

    public enum ViewMode {
        MAP_ONLY, FAVORITE, VISITED, BOTH
    }

    /**
     * Loads favorite and visited data from database
     * @param floorPlan Floor plan where to store data
     */
    public void loadFromDatabase(final FloorPlan floorPlan) {

        // Clear previous data
        userData.clear();

        BoothUserData boothUserData = null;
        Cursor c = null;
        try {
            // The floor id is put into the query as text wherever ":foreignid" appears.
            final String req = context.getResources().getString(R.string.sql_req_booth_shortlisted_visited).replace(":foreignid", floorPlan.getFloorId());
            c = SQLiteQueryFactory.buildShowDataCursor(context, req);
            // An empty result leaves the map empty, because it was cleared above.
            if (c.moveToFirst()) {
                do {

                    boothUserData = new BoothUserData(c);

                    FloorElement booth = floorPlan.getBoothById(boothUserData.boothId);

                    // Rows for booths that are not on this floor plan, and rows with neither flag
                    // set, are skipped. The map therefore only holds booths with at least one
                    // flag.
                    if (booth!=null && (boothUserData.favorite || boothUserData.visited)) {

                        // Search if booth was already encountered in the database
                        BoothUserData bud = userData.get(booth);
                        // Flags from duplicate rows are OR-ed. A favorite-only row and a
                        // visited-only row give one entry with both flags set, and it keeps the id
                        // of the last row.
                        if (bud != null) {
                            // Keep one entry but check if it's favorite or visited
                            boothUserData.favorite = boothUserData.favorite || bud.favorite;
                            boothUserData.visited = boothUserData.visited || bud.visited;
                        }

                        // Save it, or replace the previous one
                        userData.put(booth, boothUserData);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e){
            // Any failure is logged and swallowed. Rows read before it stay in the map, so the
            // result can be partial.
            Log.e(getClass().getName(), e.getMessage());
        } finally {
            // c stays null if building the cursor failed, and closing happens on every exit path.
            if(null != c && !c.isClosed()){
                c.close();
            }
        }


    }

    /**
     * Returns the live map, which each load clears and refills. Being concurrent, it can be
     * iterated while a load runs without a ConcurrentModificationException.
     */
    public ConcurrentHashMap<FloorElement, BoothUserData> getUserData() {
        return userData;
    }

    public boolean isFavorite(BoothUserData boothUserData) {
        return boothUserData.favorite;
    }

    public boolean isVisited(BoothUserData boothUserData) {
        return boothUserData.visited;
    }

    public boolean isFavoriteAndVisited(BoothUserData boothUserData) {
        return boothUserData.favorite && boothUserData.visited;
    }

}
